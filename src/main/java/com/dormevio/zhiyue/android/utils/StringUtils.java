/*
 * Null-tolerant string checks: blank detection that trims whitespace first, and equality where two
 * nulls count as equal.
 */
package com.dormevio.zhiyue.android.utils;

public class StringUtils {

	public static boolean isNotBlank(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
