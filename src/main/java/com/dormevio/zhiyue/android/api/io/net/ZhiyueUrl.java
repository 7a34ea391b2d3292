/*
 * Static holder for the server hosts, plus a helper that builds sized image URLs from the image
 * host.
 */
package com.dormevio.zhiyue.android.api.io.net;

public class ZhiyueUrl {

	public static String host;
	public static String imageHost;
	public static String hostQueryUrl;

	/**
	 * 指定尺寸的图片地址
	 */
	public static String imageUrl(String imageId, int width, int height) {
		// For example, imageId "abc" with 60 and 60 gives imageHost + "/img/abc?w=60&h=60".
		return imageHost + "/img/" + imageId + "?w=" + width + "&h=" + height;
	}
}
