/*
 * Share payload whose fields are fixed at construction, except imageUrl, which stays null until
 * setImageUrl is called.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareInfo {

	public final String title;
	public final String id;
	public final String text;
	public final int type;
	public final String url;
	public final List<ImageInfo> imageInfos;
	public final String appName;
	public String imageUrl;

	public ShareInfo(String title, String id, String text, int type, String url,
			List<ImageInfo> imageInfos, String appName) {
		this.title = title;
		this.id = id;
		this.text = text;
		this.type = type;
		this.url = url;
		this.imageInfos = imageInfos;
		this.appName = appName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns a new mutable list. It holds one ImageInfo when imageId has non-whitespace text, and
	 * is empty when imageId is null or only whitespace.
	 */
	public static List<ImageInfo> buildSingleImageList(String imageId) {
		List<ImageInfo> list = new ArrayList<ImageInfo>();
		if (StringUtils.isNotBlank(imageId)) {
			list.add(new ImageInfo(imageId));
		}
		return list;
	}
}
