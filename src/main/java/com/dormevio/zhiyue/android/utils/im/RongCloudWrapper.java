/*
 * Adds a user to, or removes one from, the RongCloud IM client's blacklist, chosen by the add
 * flag, and reports through the given callback.
 */
package com.dormevio.zhiyue.android.utils.im;

import io.rong.imlib.RongIMClient;

public class RongCloudWrapper {

	public static void addBlack(String userId, boolean add, RongIMClient.OperationCallback callback) {
		if (add) {
			RongIMClient.getInstance().addToBlacklist(userId, callback);
		} else {
			RongIMClient.getInstance().removeFromBlacklist(userId, callback);
		}
	}
}
