/*
 * Maps a font-size index to a WebView text size.
 */
package com.dormevio.zhiyue.android.utils;

import android.webkit.WebSettings.TextSize;

public class FontSizeMap {

	private static final TextSize[] SIZES = { TextSize.SMALLER, TextSize.NORMAL,
			TextSize.LARGER, TextSize.LARGEST };

	public static TextSize get(int fontSize) {
		// Indexes 0 to 3 map to SMALLER, NORMAL, LARGER and LARGEST, so 1 gives NORMAL; any other
		// value throws ArrayIndexOutOfBoundsException.
		return SIZES[fontSize];
	}
}
