/*
 * Keeps the current user's drafts in memory as a list of lines. The constructor loads them from a
 * per-user file in the app cache directory, and flush writes the whole list back over that file.
 */
package com.dormevio.zhiyue.android.service.draft;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 未发送的草稿，一行一条，保存在应用缓存目录里当前用户的文件中
 */
public class DraftManager {

	private final File file;
	private final List<String> drafts = new ArrayList<String>();

	public DraftManager(ZhiyueModel zhiyueModel) {
		file = new File(ZhiyueApplication.getApplication().getAppContext().getSystemManager()
				.getAppCacheDir(), "drafts_" + zhiyueModel.getUserId());
		if (file.exists()) {
			try {
				drafts.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
			} catch (IOException e) {
				// A read failure is only printed, and the manager starts with an empty list.
				e.printStackTrace();
			}
		}
	}

	public synchronized void flush() {
		try {
			// Replaces the file's whole contents with the current list; the method is synchronized
			// so that two flushes cannot run at once.
			Files.write(file.toPath(), drafts, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
