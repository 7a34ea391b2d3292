package com.dormevio.zhiyue.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * Home键关闭系统对话框时，应用不再处于使用中
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

	/**
	 * Creates a new receiver on each call, so calling it twice registers two receivers.
	 */
	public static void register(Context context) {
		context.registerReceiver(new HomeKeyEventBroadCastReceiver(),
				new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// This broadcast also fires for other reasons; only the "homekey" reason is acted on.
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			ZhiyueApplication.getApplication().getAppContext().setAppInUse(false, null);
		}
	}
}
