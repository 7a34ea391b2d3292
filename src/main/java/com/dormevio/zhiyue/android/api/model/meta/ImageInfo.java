/*
 * Immutable wrapper around a single image id string.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class ImageInfo {

	private final String imageId;

	public ImageInfo(String imageId) {
		this.imageId = imageId;
	}

	public String getImageId() {
		return imageId;
	}
}
