/*
 * Records a private-message click for a user, with its source, through the model's postClick.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * 点击统计，由模型在后台发送
 */
public class UserClickCommiter {

	private final ZhiyueApplication application;

	public UserClickCommiter(ZhiyueApplication application) {
		this.application = application;
	}

	public void commitPrivateMessage(String userId, String from) {
		application.getZhiyueModel().postClick("message", userId, from);
	}
}
