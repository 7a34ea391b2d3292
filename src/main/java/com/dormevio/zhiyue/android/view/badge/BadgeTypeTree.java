/*
 * Stores a navigation type and a district flag, with no behaviour beyond holding them.
 */
package com.dormevio.zhiyue.android.view.badge;

import com.dormevio.zhiyue.android.AppParams;

public class BadgeTypeTree {

	private final AppParams.NavType navType;
	private final boolean district;

	public BadgeTypeTree(AppParams.NavType navType, boolean district) {
		this.navType = navType;
		this.district = district;
	}
}
