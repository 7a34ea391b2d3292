/*
 * Maps a theme number to a platform Material style without action bar, and passes resource ids
 * through unchanged.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;

public class ThemeUtils {

	/** 主题1为深色，其它为浅色 */
	public static int getThemeRes(int theme) {
		// Any value other than 1, including 0 or a negative number, selects the light style.
		return theme == 1 ? android.R.style.Theme_Material_NoActionBar
				: android.R.style.Theme_Material_Light_NoActionBar;
	}

	/** 资源在当前主题下的版本；本应用只有一套资源，原样返回 */
	public static int themingResInFrame(Context context, int resId) {
		return resId;
	}
}
