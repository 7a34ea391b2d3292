/*
 * Polls the model for the unread message count on a daemon Timer, once at once and then every
 * minute. When the count is positive it broadcasts a MESSAGE badge. checkCycle and stop are
 * synchronized and share the timer field, so a restart always cancels the previous timer first.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Context;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.controller.BadgeRequestFactory;
import com.dormevio.zhiyue.android.view.controller.BadgeUpdateController;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时向服务器询问未读消息数，有新消息时发角标广播
 */
public class NewMessageChecker {

	/**
	 * 60 000 ms, which is one minute.
	 */
	static final long PERIOD = 60 * 1000;

	private final Context context;
	private final ZhiyueModel zhiyueModel;
	private Timer timer;
	private volatile boolean running;

	public NewMessageChecker(Context context, ZhiyueModel zhiyueModel) {
		this.context = context;
		this.zhiyueModel = zhiyueModel;
	}

	/**
	 * 立即检查一次，之后每PERIOD检查一次
	 */
	public synchronized void checkCycle() {
		stop();
		// A daemon timer thread does not keep the process alive.
		timer = new Timer("NewMessageChecker", true);
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				check();
			}
		}, 0, PERIOD);
	}

	private void check() {
		// running marks only a check in progress. isScheduled reports whether polling is set up.
		running = true;
		try {
			int count = zhiyueModel.getMessageCount();
			if (count > 0) {
				// The typeId is the type's own name, so views must be registered under "MESSAGE"
				// to be refreshed.
				BadgeUpdateController.sendBadge(context, BadgeRequestFactory.Type.MESSAGE,
						BadgeRequestFactory.Type.MESSAGE.name(), count);
			}
		} catch (Exception e) {
			// 下一轮再试
		} finally {
			running = false;
		}
	}

	public boolean isRuning() {
		return running;
	}

	public synchronized boolean isScheduled() {
		return timer != null;
	}

	public void wakeUp() {
		checkCycle();
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
