/*
 * Holds image cache settings: a fixed disk cache directory, plus a mutable disk size and memory
 * percentage that ZhiyueImageFetcher reads.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.content.Context;

import java.io.File;

public class ImageCache {

	/**
	 * 图片缓存参数：磁盘缓存目录和大小，内存缓存占可用内存的百分比
	 */
	public static class ImageCacheParams {

		public final File diskCacheDir;
		public int diskCacheSize;
		public int memCacheSizePercent;

		public ImageCacheParams(File diskCacheDir) {
			this.diskCacheDir = diskCacheDir;
		}

		public void setMemCacheSizePercent(Context context, float percent) {
			// Converts a fraction to a whole percent: 0.25f rounds to 25.
			memCacheSizePercent = Math.round(percent * 100);
		}
	}
}
