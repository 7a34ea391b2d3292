/*
 * Wraps a ZhiyueImageFetcher reference without adding behaviour of its own.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

public class ZhiyueScopedImageFetcher {

	private final ZhiyueImageFetcher imageFetcher;

	public ZhiyueScopedImageFetcher(ZhiyueImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}
}
