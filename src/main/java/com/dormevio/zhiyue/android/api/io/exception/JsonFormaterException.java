/*
 * Checked exception that wraps a JSON error, thrown by LastUpdateTime.toJsonString.
 */
package com.dormevio.zhiyue.android.api.io.exception;

public class JsonFormaterException extends Exception {

	public JsonFormaterException(Throwable cause) {
		super(cause);
	}
}
