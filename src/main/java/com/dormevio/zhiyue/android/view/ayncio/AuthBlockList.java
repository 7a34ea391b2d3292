/*
 * Blocks or unblocks a user through the model's userAction in a ModelTask. The outcome, wrapped in
 * a CommitResult, goes to a callback on the main thread. blockAuth is static and takes the model
 * explicitly, while removeBlockAuth uses the instance's model. Both share commit.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StringUtils;

/**
 * 在服务器上屏蔽/取消屏蔽用户
 */
public class AuthBlockList {

	public interface CommitCallback {
		void handle(CommitResult commitResult);
	}

	public static class CommitResult {

		public final Exception e;
		public final ActionMessage message;

		public CommitResult(Exception e, ActionMessage message) {
			this.e = e;
			this.message = message;
		}

		/**
		 * 服务器的消息优先，其次异常的消息
		 */
		public String errorMsg() {
			// A server message "denied" wins over any exception. A blank message with exception
			// "timeout" gives "timeout". With neither, the result is null.
			if (message != null && StringUtils.isNotBlank(message.getMessage())) {
				return message.getMessage();
			}
			return e == null ? null : e.getMessage();
		}
	}

	private final ZhiyueModel zhiyueModel;

	public AuthBlockList(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public void removeBlockAuth(String userId, CommitCallback callback) {
		commit(zhiyueModel, "unblock", userId, callback);
	}

	public static void blockAuth(ZhiyueModel zhiyueModel, String userId, CommitCallback callback) {
		commit(zhiyueModel, "block", userId, callback);
	}

	private static void commit(final ZhiyueModel zhiyueModel, final String action,
			final String userId, final CommitCallback callback) {
		new ModelTask<ActionMessage>() {

			@Override
			protected ActionMessage call() throws Exception {
				return zhiyueModel.userAction(action, userId);
			}

			@Override
			protected void done(Exception exception, ActionMessage result) {
				// The callback always receives a CommitResult, even when both fields are null
				// because call returned null without throwing.
				callback.handle(new CommitResult(exception, result));
			}
		}.execute();
	}
}
