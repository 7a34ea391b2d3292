/*
 * Sends a crash report saved by Log as feedback on a later call, and deletes the file once the
 * server accepts it.
 */
package com.dormevio.zhiyue.android.utils.trace;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ZhiyueEventTrace {

	/**
	 * 上次崩溃保存的信息作为反馈发送，发送成功后删除
	 */
	public static void registerExceptionFeedback(Context context) {
		File crash = new File(context.getFilesDir(), Log.CRASH_FILE);
		if (crash.exists()) {
			try {
				String text = new String(Files.readAllBytes(crash.toPath()), StandardCharsets.UTF_8);
				// Only code 0 deletes the file. Any other code or exception leaves it in place, to
				// be sent on the next call.
				if (ZhiyueApplication.getApplication().getZhiyueModel().feedback(text).getCode() == 0) {
					crash.delete();
				}
			} catch (Exception e) {
				Log.d("ZhiyueEventTrace", "feedback not sent: " + e);
			}
		}
	}
}
