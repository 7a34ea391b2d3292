// Stand-in for the IM SDK's client (and its server): keeps the blacklist in memory.
package io.rong.imlib;

import java.util.HashSet;
import java.util.Set;

public class RongIMClient {

	public enum ErrorCode {
		PARAMETER_ERROR("参数错误");

		private final String message;

		ErrorCode(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	public static abstract class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	private static final RongIMClient instance = new RongIMClient();

	private final Set<String> blacklist = new HashSet<String>();

	public static RongIMClient getInstance() {
		return instance;
	}

	private synchronized void update(String userId, boolean add, OperationCallback callback) {
		if (userId == null || userId.trim().isEmpty()) {
			callback.onError(ErrorCode.PARAMETER_ERROR);
			return;
		}
		if (add) {
			blacklist.add(userId);
		} else {
			blacklist.remove(userId);
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public void addToBlacklist(String userId, OperationCallback callback) {
		update(userId, true, callback);
	}

	public void removeFromBlacklist(String userId, OperationCallback callback) {
		update(userId, false, callback);
	}
}
