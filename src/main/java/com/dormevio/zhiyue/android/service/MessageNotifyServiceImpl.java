/*
 * Posts the new-message notification with a custom RemoteViews layout described by the
 * AppContext's AppPackage. The constructor creates the notification channel once. notifyNewMessage
 * and clearHistory share one fixed notification id, so at most one such notification is shown at a
 * time.
 */
package com.dormevio.zhiyue.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.UserSettings;

/**
 * 新消息通知，按AppPackage的布局和视图id构建
 */
public class MessageNotifyServiceImpl {

	private static final String CHANNEL = "message";
	private static final int NOTIFY_ID = 1;

	private final ZhiyueApplication application;
	private final NotificationManager manager;

	public MessageNotifyServiceImpl(ZhiyueApplication application, UserSettings userSettings) {
		this.application = application;
		manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel must exist before posting on Android 8 and later; creating it again with the
		// same id does not change its importance.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "新消息",
				NotificationManager.IMPORTANCE_DEFAULT));
	}

	public void notifyNewMessage(int count) {
		AppPackage appPackage = application.getAppContext().getAppPackage();
		RemoteViews views = new RemoteViews(application.getPackageName(), appPackage.layout);
		views.setImageViewResource(appPackage.iconId, android.R.drawable.sym_action_chat);
		views.setTextViewText(appPackage.titleId, appPackage.chName);
		// For a count of 3 the text reads "你有3条新消息".
		views.setTextViewText(appPackage.textId, "你有" + count + "条新消息");
		views.setTextViewText(appPackage.timeId, DateUtils.dateFormat2(0));
		Notification notification = new Notification.Builder(application, CHANNEL)
				.setSmallIcon(android.R.drawable.sym_action_chat).setContent(views)
				.setAutoCancel(true).build();
		// Reusing NOTIFY_ID replaces the previous notification instead of stacking a new one.
		manager.notify(NOTIFY_ID, notification);
	}

	public void clearHistory() {
		// Cancels the same fixed id that notifyNewMessage posts under.
		manager.cancel(NOTIFY_ID);
	}
}
