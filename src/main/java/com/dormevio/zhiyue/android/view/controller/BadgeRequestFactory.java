/*
 * Holds the badge type enum, whose names are sent as broadcast extras.
 */
package com.dormevio.zhiyue.android.view.controller;

public class BadgeRequestFactory {

	public enum Type {
		MESSAGE
	}
}
