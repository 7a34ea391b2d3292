/*
 * Appends one tab-separated line per event to a log file and flushes after each line. If the file
 * cannot be opened, the logger stays inert and every log call does nothing. closeLogger also
 * leaves it inert, so any log call made after closing is ignored.
 */
package com.dormevio.zhiyue.android.api.provider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * 事件日志：一个事件一行，追加到文件
 */
public class LoggerProvider {

	public enum Type {
		app
	}

	public enum Action {
		start, end
	}

	private Writer writer;

	public LoggerProvider(File file) {
		try {
			// Append mode keeps the lines written by earlier runs; a failure to open leaves writer
			// null.
			writer = new FileWriter(file, true);
		} catch (IOException e) {
			writer = null;
		}
	}

	/**
	 * Synchronized so that lines written from different threads do not interleave.
	 */
	public synchronized void log(Type type, Action action, String target, String from, String extra) {
		if (writer == null) {
			return;
		}
		try {
			// Writes the fields in this order: millis, type, action, target, from, extra; a null
			// argument is written as the text "null".
			writer.write(System.currentTimeMillis() + "\t" + type + "\t" + action + "\t" + target
					+ "\t" + from + "\t" + extra + "\n");
			writer.flush();
		} catch (IOException e) {
		}
	}

	public synchronized void closeLogger() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
			}
			// Clearing the writer makes later log calls return at once instead of writing to a
			// closed stream.
			writer = null;
		}
	}
}
