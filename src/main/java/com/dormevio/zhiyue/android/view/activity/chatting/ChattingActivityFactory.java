/*
 * Builds the intent that opens ChattingActivity. The package-private extra keys are shared with
 * that activity. The two public entry points differ only in the admin flag, which ChattingActivity
 * uses to label the title.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Intent;

public class ChattingActivityFactory {

	static final String USER_NAME = "userName";
	static final String USER_ID = "userId";
	static final String ADMIN = "admin";

	private static void start(Activity activity, String userName, String userId, boolean admin) {
		activity.startActivity(new Intent(activity, ChattingActivity.class)
				.putExtra(USER_NAME, userName).putExtra(USER_ID, userId).putExtra(ADMIN, admin));
	}

	public static void startPrivateChatting(Activity activity, String userName, String userId) {
		start(activity, userName, userId, false);
	}

	public static void startAdminChatting(Activity activity, String userName, String userId) {
		start(activity, userName, userId, true);
	}
}
