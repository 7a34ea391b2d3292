/*
 * Configures and tears down the process-wide Universal Image Loader singleton from
 * ImageCacheParams. init builds default display options that cache in memory and on disk. They
 * fade images in over 300 ms unless setImageFadeIn(false) was called first, so the flag only
 * matters if it is set before init.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.content.Context;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.IOException;

/**
 * 按缓存参数配置图片加载器（Universal Image Loader）的内存和磁盘缓存
 */
public class ZhiyueImageFetcher {

	private final Context context;
	private boolean imageFadeIn = true;

	public ZhiyueImageFetcher(Context context, ZhiyueModel zhiyueModel) {
		this.context = context;
	}

	public void setImageFadeIn(boolean imageFadeIn) {
		this.imageFadeIn = imageFadeIn;
	}

	public void init(ImageCache.ImageCacheParams params) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(imageFadeIn ? new FadeInBitmapDisplayer(300)
						: new SimpleBitmapDisplayer()).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheSizePercentage(params.memCacheSizePercent)
				.defaultDisplayImageOptions(options);
		// Creates an LRU disk cache in the given directory, with MD5-hashed file names, capped at
		// diskCacheSize.
		try {
			builder.diskCache(new LruDiskCache(params.diskCacheDir, new Md5FileNameGenerator(),
					params.diskCacheSize));
		} catch (IOException e) {
			// If creating the LRU cache throws IOException, only the size limit is given and the
			// builder sets up its own disk cache.
			builder.diskCacheSize(params.diskCacheSize);
		}
		ImageLoader.getInstance().init(builder.build());
	}

	public void closeCache() {
		// This guard skips destroy on a loader that was never initialised.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}
}
