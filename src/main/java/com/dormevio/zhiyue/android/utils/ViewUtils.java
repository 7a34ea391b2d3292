/*
 * Disables a view for one second after a tap, so repeated clicks are ignored, then re-enables it
 * from the view's message queue.
 */
package com.dormevio.zhiyue.android.utils;

import android.view.View;

public class ViewUtils {

	/**
	 * 暂停视图一秒，防止连续点击
	 */
	public static void setViewPause(final View view) {
		view.setEnabled(false);
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 1000);
	}
}
