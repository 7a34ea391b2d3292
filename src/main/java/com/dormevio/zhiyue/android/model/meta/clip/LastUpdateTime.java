/*
 * Pairs a column name with a timestamp, written to and read from a small JSON object with "name"
 * and "time" keys. Parsing never throws, while writing wraps any JSON error in
 * JsonFormaterException.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目的最后更新时间
 */
public class LastUpdateTime {

	private final String name;
	private final long time;

	public LastUpdateTime(String name, long time) {
		this.name = name;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	/**
	 * 空白或无法解析的文本返回null
	 */
	public static LastUpdateTime parserFromJsonString(String json) {
		if (!StringUtils.isNotBlank(json)) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			// A missing "name" or "time", or a time that cannot be read as a number, throws
			// JSONException, which gives null below.
			return new LastUpdateTime(o.getString("name"), o.getLong("time"));
		} catch (JSONException e) {
			return null;
		}
	}

	public String toJsonString() throws JsonFormaterException {
		try {
			// For name "news" and time 5, the result is {"name":"news","time":5}.
			return new JSONObject().put("name", name).put("time", time).toString();
		} catch (JSONException e) {
			throw new JsonFormaterException(e);
		}
	}
}
