/*
 * Updates a badge TextView with a count.
 */
package com.dormevio.zhiyue.android.view.controller;

import android.view.View;
import android.widget.TextView;

/**
 * 角标：显示数目，为0时隐藏
 */
public class BadgeRefreshable {

	private final TextView badge;

	public BadgeRefreshable(TextView badge) {
		this.badge = badge;
	}

	public void refresh(int count) {
		badge.setText(String.valueOf(count));
		// The text is set even when the badge is hidden, so a zero or negative count updates the
		// text but keeps it invisible.
		badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
