/*
 * Typed getters and setters over one private SharedPreferences file per app id, named "settings_"
 * plus the id. Every setter goes through put, which chooses the editor method from the boxed
 * value's runtime type and commits synchronously. The host getters fall back in a chain: imageHost
 * and hostQueryUrl default to the current host, and the host defaults to DEFAULT_HOST.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置，每个应用（appId）一份SharedPreferences
 */
public class UserSettings {

	/** 默认连本机的API服务器，可用设置 host 改 */
	private static final String DEFAULT_HOST = "http://localhost:8765";

	private final SharedPreferences sp;

	public UserSettings(Context context, String appId) {
		// Two instances with the same appId read and write the same file, while different ids stay
		// fully separate.
		sp = context.getSharedPreferences("settings_" + appId, Context.MODE_PRIVATE);
	}

	/**
	 * Boolean, Long and Integer get their typed put. Anything else, including null, is cast to
	 * String, so any other boxed type would throw ClassCastException here.
	 */
	private void put(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		// commit writes on the calling thread and returns after the write, so a following get sees
		// the new value. Its boolean result is ignored.
		editor.commit();
	}

	public String getUser() {
		return sp.getString("user", null);
	}

	public void setUser(String userJson) {
		put("user", userJson);
	}

	public void setUserId(String userId) {
		put("userId", userId);
	}

	public String getHost() {
		return sp.getString("host", DEFAULT_HOST);
	}

	public String getImageHost() {
		// Falls back to getHost(), so with neither key set the image host equals the default host.
		return sp.getString("imageHost", getHost());
	}

	public String getHostQueryUrl() {
		return sp.getString("hostQueryUrl", getHost());
	}

	public boolean isGetMoreByWifi() {
		return sp.getBoolean("getMoreByWifi", false);
	}

	public boolean isVipBaned() {
		return sp.getBoolean("vipBaned", false);
	}

	public void setIsVipBaned(boolean vipBaned) {
		put("vipBaned", vipBaned);
	}

	public int getArticleFontSize() {
		// Defaults to 1 when the size was never stored.
		return sp.getInt("articleFontSize", 1);
	}

	public long getLastActiveTime() {
		return sp.getLong("lastActiveTime", 0);
	}

	public void setLastActiveTime(long time) {
		// time autoboxes to Long, so put stores it with putLong, which matches getLong above. If
		// the key held an int instead, getLong would throw ClassCastException.
		put("lastActiveTime", time);
	}

	public int getTodayActiveTimes() {
		return sp.getInt("todayActiveTimes", 0);
	}

	public void setTodayActiveTimes(int times) {
		put("todayActiveTimes", times);
	}

	public boolean isNeedCheckUpdate() {
		return sp.getBoolean("needCheckUpdate", false);
	}

	public void setNeedCheckUpdate(boolean need) {
		put("needCheckUpdate", need);
	}

	public String getLastUpdateTime(String clipName, String defValue) {
		// There is one key per clip: clipName "news" uses the key "lastUpdateTime_news".
		return sp.getString("lastUpdateTime_" + clipName, defValue);
	}

	public void setLastUpdateTime(String clipName, String json) {
		put("lastUpdateTime_" + clipName, json);
	}

	public void setAppclipsExist(boolean exist) {
		put("appclipsExist", exist);
	}

	public boolean isUsed() {
		return sp.getBoolean("used", false);
	}

	public void setUsed() {
		put("used", true);
	}

	public void setUnused() {
		put("used", false);
	}

	public boolean isAutoShareLike(boolean defValue) {
		return sp.getBoolean("autoShareLike", defValue);
	}

	public String getMpListNext(String userId, String taskId) {
		// userId "7" with taskId "a" reads the key "mpListNext_7_a". The result is null if that
		// key was never set.
		return sp.getString("mpListNext_" + userId + "_" + taskId, null);
	}

	public void setMpListNext(String userId, String taskId, String next) {
		put("mpListNext_" + userId + "_" + taskId, next);
	}

	/** "1" 总是加载图片，"2" 从不，其它按网络 */
	public String getReadMode() {
		// The default "0" matches neither "1" nor "2", so an unset mode follows the network.
		return sp.getString("readMode", "0");
	}
}
