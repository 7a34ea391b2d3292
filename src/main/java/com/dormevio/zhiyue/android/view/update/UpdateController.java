package com.dormevio.zhiyue.android.view.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.UserSettings;
import com.dormevio.zhiyue.android.view.ayncio.ModelTask;

import org.json.JSONObject;

import java.io.File;

/**
 * 检查新版本：有更高的版本号时弹框，确认后用系统下载管理器下载安装包
 */
public class UpdateController {

	private final ZhiyueApplication application;
	private final Activity activity;
	private final String downloadDir;

	public UpdateController(ZhiyueApplication application, Activity activity, String downloadDir) {
		this.application = application;
		this.activity = activity;
		this.downloadDir = downloadDir;
	}

	public void execute(final UserSettings userSettings, boolean force) {
		if (!force && !userSettings.isNeedCheckUpdate()) {
			return;
		}
		new ModelTask<JSONObject>() {

			@Override
			protected JSONObject call() throws Exception {
				return application.getZhiyueModel().getAppVersion();
			}

			@Override
			protected void done(Exception exception, JSONObject version) {
				if (version == null) {
					return;
				}
				userSettings.setNeedCheckUpdate(false);
				if (version.optInt("versionCode") > application.getAppContext().getVersionCode()) {
					showUpdateDialog(version);
				}
			}
		}.execute();
	}

	private void showUpdateDialog(final JSONObject version) {
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + version.optString("versionName"))
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownloadManager manager = (DownloadManager) activity
								.getSystemService(Context.DOWNLOAD_SERVICE);
						manager.enqueue(new DownloadManager.Request(Uri.parse(version
								.optString("url"))).setDestinationUri(Uri.fromFile(new File(
								downloadDir, "update.apk"))));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
