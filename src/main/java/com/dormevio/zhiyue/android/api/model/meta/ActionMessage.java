/*
 * Result of a server action, read from the "code" and "message" fields of a JSON reply.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import org.json.JSONObject;

public class ActionMessage {

	private final int code;
	private final String message;

	public ActionMessage(JSONObject json) {
		// optInt gives 0 and optString gives "" when a field is missing, so construction never
		// fails on an incomplete reply.
		code = json.optInt("code");
		message = json.optString("message");
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
