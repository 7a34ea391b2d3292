/*
 * Keeps the screen size, image directory, theme and CSS file name used to render article content.
 * getImageUrl builds each image URL at the stored width and height through ZhiyueUrl.
 */
package com.dormevio.zhiyue.android.model.transform;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

public class ArticleContentTransform {

	private final int width;
	private final int height;
	private final String imageDir;
	private final int theme;
	private String cssFileName;

	public ArticleContentTransform(int width, int height, String imageDir, int theme) {
		this.width = width;
		this.height = height;
		this.imageDir = imageDir;
		this.theme = theme;
	}

	public void setCssFileName(String cssFileName) {
		this.cssFileName = cssFileName;
	}

	/**
	 * 按屏幕尺寸取图
	 */
	public String getImageUrl(String imageId, ImageInfo imageInfo) {
		// Every image is requested at the same stored screen size.
		return ZhiyueUrl.imageUrl(imageId, width, height);
	}
}
