/*
 * Shows a chat partner's name, labelled as admin when the intent says so, and appends a notice for
 * each new message. In onResume it registers itself with AppContext as the chat for the intent's
 * user id. In onPause it drops that registration before the superclass call, so it is registered
 * only between onResume and onPause.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppContext;
import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * 与一个用户（或管理员）的聊天；显示期间是AppContext的新消息监听者
 */
public class ChattingActivity extends Activity implements RealtimeChatting.NewMessageListener {

	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle = new TextView(this);
		String name = getIntent().getStringExtra(ChattingActivityFactory.USER_NAME);
		tvTitle.setText(getIntent().getBooleanExtra(ChattingActivityFactory.ADMIN, false)
				? name + "（管理员）" : name);
		setContentView(tvTitle);
	}

	private AppContext appContext() {
		return ((ZhiyueApplication) getApplication()).getAppContext();
	}

	@Override
	protected void onResume() {
		super.onResume();
		appContext().setChattingWith(getIntent().getStringExtra(ChattingActivityFactory.USER_ID),
				this);
	}

	@Override
	protected void onPause() {
		appContext().teminalChatting();
		super.onPause();
	}

	@Override
	public void onNewMessage() {
		// Each call appends one line, so repeated messages stack up in the title text.
		tvTitle.append("\n有新消息");
	}
}
