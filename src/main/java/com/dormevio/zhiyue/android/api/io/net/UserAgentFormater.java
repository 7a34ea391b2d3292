/*
 * Builds a User-Agent string of the form name/version (Android release), using the device's OS
 * release.
 */
package com.dormevio.zhiyue.android.api.io.net;

import android.os.Build;

public class UserAgentFormater {

	public static String format(String appName, String version) {
		return appName + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
	}
}
