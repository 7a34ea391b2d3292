/*
 * A broadcast receiver whose onReceive does nothing. The static unresister unregisters the
 * instance held in the static field, but only when that field is non-null, and then clears the
 * field, so calling it again does nothing.
 */
package com.dormevio.zhiyue.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkReceiver extends BroadcastReceiver {

	private static NetworkReceiver receiver;

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public static void unresister(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
