/*
 * Immutable bundle of app identity and notification resources. MessageNotifyServiceImpl inflates
 * layout into a RemoteViews and fills the views named by iconId, titleId, textId and timeId. These
 * fields must be ids of views inside that layout.
 */
package com.dormevio.zhiyue.android.service;

/**
 * 通知所用的应用信息：包名、中文名、通知布局和其中的视图id
 */
public class AppPackage {

	public final String appId;
	public final String packageName;
	public final String chName;
	public final int layout;
	public final int iconId;
	public final int titleId;
	public final int textId;
	public final int timeId;
	public final int versionCode;

	public AppPackage(String appId, String packageName, String chName, int layout, int iconId,
			int titleId, int textId, int timeId, int versionCode) {
		this.appId = appId;
		this.packageName = packageName;
		this.chName = chName;
		this.layout = layout;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
		this.timeId = timeId;
		this.versionCode = versionCode;
	}
}
