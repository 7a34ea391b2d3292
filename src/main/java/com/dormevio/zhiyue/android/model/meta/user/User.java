/*
 * Read-only view over a user's JSON object. Each getter reads its field when called, so nothing is
 * copied out at construction. Missing fields give "", 0 or false, and getId gives null.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import com.dormevio.zhiyue.android.api.model.meta.UserShareMeta;

import org.json.JSONObject;

public class User {

	public static class Score {

		private final int score;

		public Score(int score) {
			this.score = score;
		}

		public int getScore() {
			return score;
		}
	}

	private final JSONObject json;

	public User(JSONObject json) {
		this.json = json;
	}

	public String getId() {
		// The null fallback lets callers tell an absent id apart from an empty one.
		return json.optString("id", null);
	}

	public String getName() {
		return json.optString("name");
	}

	public String getAvatar() {
		return json.optString("avatar");
	}

	public String getUserLevelName() {
		return json.optString("levelName");
	}

	public String getUserLevelImage() {
		return json.optString("levelImage");
	}

	public String getGender() {
		return json.optString("gender");
	}

	public String getDesc() {
		return json.optString("desc");
	}

	public String getRegionName() {
		return json.optString("region");
	}

	public long getCreateTime() {
		return json.optLong("createTime");
	}

	public Score getScore() {
		// Builds a new Score on each call; a missing "score" gives 0.
		return new Score(json.optInt("score"));
	}

	public boolean isAnonymous() {
		return json.optBoolean("anonymous");
	}

	public boolean isAdmin() {
		return json.optBoolean("admin");
	}

	public boolean isFollowing() {
		return json.optBoolean("following");
	}

	public boolean isBlock() {
		return json.optBoolean("block");
	}

	public UserShareMeta getShareUser() {
		JSONObject share = json.optJSONObject("share");
		// Returns null when there is no "share" object.
		return share == null ? null : new UserShareMeta(share);
	}
}
