/*
 * A ModelTask that fetches one user's info by id. setCallback must be called before execute,
 * because onPreExecute and done use the callback without a null check.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;

public class UserInfoLoader extends ModelTask<User> {

	public interface Callback {
		void onBeginLoad();

		void handle(Exception ex, User user);
	}

	private final ZhiyueModel zhiyueModel;
	private final String userId;
	private Callback callback;

	public UserInfoLoader(ZhiyueModel zhiyueModel, String userId) {
		this.zhiyueModel = zhiyueModel;
		this.userId = userId;
	}

	public UserInfoLoader setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the main thread before call() starts.
		callback.onBeginLoad();
	}

	@Override
	protected User call() throws Exception {
		return zhiyueModel.getUserInfo(userId);
	}

	@Override
	protected void done(Exception exception, User result) {
		callback.handle(exception, result);
	}
}
