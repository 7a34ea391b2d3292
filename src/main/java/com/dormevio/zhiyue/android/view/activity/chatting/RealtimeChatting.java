/*
 * Declares the callback that ChattingActivity implements to hear of new messages.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

public class RealtimeChatting {

	public interface NewMessageListener {
		void onNewMessage();
	}
}
