/*
 * Logging helpers. The static installer chains a crash handler in front of the previous default
 * handler, and that handler writes each uncaught exception's stack trace to CRASH_FILE before
 * passing it on.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;

public class Log {

	/** 崩溃信息保存在 files 目录下的这个文件，下次启动时作为反馈发送 */
	public static final String CRASH_FILE = "crash.txt";

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void initZhiyueUncaughtExceptionHandler(final Context context) {
		// Keeps the existing handler so that normal crash handling still runs after the trace is
		// saved.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					// PrintWriter truncates the file, so only the latest crash is kept.
					PrintWriter writer = new PrintWriter(new File(context.getFilesDir(), CRASH_FILE), "UTF-8");
					ex.printStackTrace(writer);
					writer.close();
				} catch (Exception e) {
					// 保存失败也交给原来的处理器
				}
				// With no earlier handler, nothing runs after the file is written.
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}
}
