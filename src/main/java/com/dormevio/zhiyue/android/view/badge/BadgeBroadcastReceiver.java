/*
 * Turns MESSAGE badge broadcasts into a new-message notification when the app is not in use. The
 * constructor registers the receiver on the given context, so each instance needs exactly one
 * unregister call.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dormevio.zhiyue.android.AppContext;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.controller.BadgeRequestFactory;
import com.dormevio.zhiyue.android.view.controller.BadgeUpdateController;

/**
 * 应用不在使用中时，新消息角标变成通知
 */
public class BadgeBroadcastReceiver extends BroadcastReceiver {

	private final Context context;

	public BadgeBroadcastReceiver(Context context) {
		this.context = context;
		context.registerReceiver(this, new IntentFilter(BadgeUpdateController.ACTION_BADGE));
	}

	public void unregister() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppContext appContext = ZhiyueApplication.getApplication().getAppContext();
		int count = intent.getIntExtra(BadgeUpdateController.EXTRA_COUNT, 0);
		// All three conditions are required: the type is MESSAGE, the count is above zero (a
		// missing count reads as 0), and the app is not in use.
		if (BadgeRequestFactory.Type.MESSAGE.name().equals(
				intent.getStringExtra(BadgeUpdateController.EXTRA_TYPE))
				&& count > 0 && !appContext.isAppInUse()) {
			appContext.getNoticeServiceImpl().notifyNewMessage(count);
		}
	}
}
