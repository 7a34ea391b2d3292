/*
 * Displays server images by id at a requested pixel size. It builds the URL with
 * ZhiyueUrl.imageUrl and hands it to the Universal Image Loader singleton. That library must
 * already be configured before any display call is made. The class itself keeps no state beyond
 * its own lazily created singleton.
 */
package com.dormevio.zhiyue.android.conf;

import android.content.res.Resources;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 按图片id和尺寸取图显示，使用ZhiyueImageFetcher配置好的图片加载器
 */
public class ImageLoaderZhiyue {

	private static ImageLoaderZhiyue instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ImageLoaderZhiyue getInstance() {
		if (instance == null) {
			instance = new ImageLoaderZhiyue();
		}
		return instance;
	}

	/**
	 * Builds a new options object on each call; it caches in memory and on disk and shows a stock
	 * drawable when loading fails.
	 */
	public static DisplayImageOptions getUserAvatarImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(android.R.drawable.ic_menu_report_image).build();
	}

	/**
	 * Converts dp to pixels using the system display density, rounded; at density 2.0, dp(18) is
	 * 36.
	 */
	private static int dp(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public void displayImagePortrait60to60(String imageId, ImageView imageView,
			DisplayImageOptions options) {
		// The size here is a fixed 60 by 60 pixels, whatever the screen density.
		ImageLoader.getInstance().displayImage(ZhiyueUrl.imageUrl(imageId, 60, 60), imageView,
				options);
	}

	public void displayImagePortrait18to12Dp(String imageId, ImageView imageView) {
		// At density 2.0 the URL asks for w=36&h=24; the loader's default display options apply.
		ImageLoader.getInstance().displayImage(ZhiyueUrl.imageUrl(imageId, dp(18), dp(12)),
				imageView);
	}
}
