/*
 * Follows or unfollows a user through the model's userAction in a ModelTask. execute calls onBegin
 * on the caller's thread before the task starts. It then calls handle on the main thread with the
 * exception or the server message.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class UserFollowTask {

	public interface FollowTaskCallback {
		void onBegin();

		void handle(Exception exception, ActionMessage message);
	}

	private final ZhiyueModel zhiyueModel;

	public UserFollowTask(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public void followUser(String userId, FollowTaskCallback callback) {
		execute("follow", userId, callback);
	}

	public void unfollowUser(String userId, FollowTaskCallback callback) {
		execute("unfollow", userId, callback);
	}

	private void execute(final String action, final String userId,
			final FollowTaskCallback callback) {
		// onBegin runs before the task is queued, so a loading state can appear before any result.
		callback.onBegin();
		new ModelTask<ActionMessage>() {

			@Override
			protected ActionMessage call() throws Exception {
				return zhiyueModel.userAction(action, userId);
			}

			@Override
			protected void done(Exception exception, ActionMessage result) {
				callback.handle(exception, result);
			}
		}.execute();
	}
}
