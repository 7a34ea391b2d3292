/*
 * A ShareInfo whose id field carries a user id. It adds no state or behaviour.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

public class UserShareInfo extends ShareInfo {

	public UserShareInfo(String title, String userId, String text, int type, String url,
			List<ImageInfo> imageInfos, String appName) {
		super(title, userId, text, type, url, imageInfos, appName);
	}
}
