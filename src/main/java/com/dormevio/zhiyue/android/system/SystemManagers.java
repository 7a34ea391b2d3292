/*
 * Wraps a Context to provide per-app directories, display metrics, the device id, package version
 * data and the active network type. The directory getters create their folders on every call, so
 * callers can use the returned path at once.
 */
package com.dormevio.zhiyue.android.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.utils.UserSettings;

import java.io.File;

/**
 * 目录、屏幕、设备id、版本和网络状态
 */
public class SystemManagers {

	private final Context context;
	private final String appId;

	public SystemManagers(Context context, UserSettings userSettings, String appId) {
		this.context = context;
		this.appId = appId;
	}

	private File dir(File parent, String name) {
		// For appId "a1" and name "images" the path is parent/a1/images; mkdirs creates any
		// missing levels and does nothing if they already exist.
		File dir = new File(parent, appId + "/" + name);
		dir.mkdirs();
		return dir;
	}

	public File getAppImageDir() {
		// This directory and the cache directory below both sit under the app cache, which the
		// system may clear.
		return dir(context.getCacheDir(), "images");
	}

	public File getAppCacheDir() {
		return dir(context.getCacheDir(), "cache");
	}

	public File getDownloadDir() {
		// Kept under files storage, which the system does not clear the way it clears the cache.
		return dir(context.getFilesDir(), "download");
	}

	public DisplayMetrics getDisplayMetrics() {
		return context.getResources().getDisplayMetrics();
	}

	public String calcDeviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID becomes "", so callers always get a string.
		return id == null ? "" : id;
	}

	private PackageInfo packageInfo() {
		try {
			// Looks up the package each time it is called. The app's own package must exist, so a
			// lookup failure is rethrown as unchecked.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getVerName() {
		return packageInfo().versionName;
	}

	public int getVerCode() {
		return packageInfo().versionCode;
	}

	private boolean isConnected(int type) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Checks only the active network. While Wi-Fi is active, is3GConnected returns false even
		// if mobile data is also up.
		return info != null && info.isConnected() && info.getType() == type;
	}

	public boolean isWifiConnected() {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	public boolean is3GConnected() {
		// TYPE_MOBILE covers any cellular connection, not only 3G.
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}
}
