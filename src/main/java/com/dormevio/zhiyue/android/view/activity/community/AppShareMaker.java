/*
 * Keeps an AppContext reference for building shares. It has no other members.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.AppContext;

public class AppShareMaker {

	private final AppContext appContext;

	public AppShareMaker(AppContext appContext) {
		this.appContext = appContext;
	}
}
