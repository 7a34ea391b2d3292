/*
 * Namespace that only holds a nested enum of registration and login entry points.
 */
package com.dormevio.zhiyue.android.utils;

public class DataStatistics {

	public static class TraceActionCommiterBuilder {

		/** 进入注册/登录的入口 */
		public enum RegEntryType {
			BLACKLIST, MESSAGE
		}
	}
}
