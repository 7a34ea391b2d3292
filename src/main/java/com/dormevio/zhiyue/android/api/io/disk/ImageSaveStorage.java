/*
 * Creates a named subdirectory under a given parent when it is constructed, together with any
 * missing parent directories.
 */
package com.dormevio.zhiyue.android.api.io.disk;

import java.io.File;

/**
 * 保存图片的目录
 */
public class ImageSaveStorage {

	private final File dir;

	public ImageSaveStorage(File parent, String name) {
		dir = new File(parent, name);
		// The result of mkdirs is ignored, so a directory that already exists is not an error.
		dir.mkdirs();
	}
}
