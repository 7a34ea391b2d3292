package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Context;

public class QQSession {

	private final Context context;

	public QQSession(Context context) {
		this.context = context;
	}
}
