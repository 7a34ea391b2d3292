/*
 * Share text for a user, read from a JSON object's "title", "text" and "url" fields. Each field
 * becomes "" when it is missing, so none of the getters return null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import org.json.JSONObject;

public class UserShareMeta {

	private final String title;
	private final String text;
	private final String url;

	public UserShareMeta(JSONObject json) {
		title = json.optString("title");
		text = json.optString("text");
		url = json.optString("url");
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
