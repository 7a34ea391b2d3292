/*
 * Launches OtherUserInfoActivity with a user id, a name and a send-as-finish flag. It also offers
 * readers for those extras, so the key strings stay private to this class.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;

public class UserInfoActivityFactory {

	private static final String USER_ID = "userId";
	private static final String USER_NAME = "userName";
	private static final String SEND_AS_FINISH = "sendAsFinish";

	public static void start(Activity activity, String userId, String userName,
			boolean sendAsFinish) {
		activity.startActivity(new Intent(activity, OtherUserInfoActivity.class)
				.putExtra(USER_ID, userId).putExtra(USER_NAME, userName)
				.putExtra(SEND_AS_FINISH, sendAsFinish));
	}

	public static String getUserId(Intent intent) {
		// Returns null when the intent has no such extra.
		return intent.getStringExtra(USER_ID);
	}

	public static String getUserName(Intent intent) {
		return intent.getStringExtra(USER_NAME);
	}

	public static boolean getSendAsFinish(Intent intent) {
		// Returns false when the extra is absent.
		return intent.getBooleanExtra(SEND_AS_FINISH, false);
	}
}
