/*
 * Runs a model call in the background and hands the result or exception to done on the main
 * thread.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.os.AsyncTask;

/**
 * 在后台调用模型，在主线程交回结果或异常
 */
public abstract class ModelTask<T> extends AsyncTask<Void, Void, T> {

	private Exception exception;

	protected abstract T call() throws Exception;

	protected abstract void done(Exception exception, T result);

	@Override
	protected T doInBackground(Void... params) {
		try {
			return call();
		} catch (Exception e) {
			// Stored in a field because AsyncTask passes only the result to onPostExecute. done
			// then receives a null result together with the exception.
			exception = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(T result) {
		// exception is null when call succeeded, even if call returned null.
		done(exception, result);
	}
}
