/*
 * Broadcast receiver that routes badge counts to BadgeRefreshable views grouped by type id.
 * sendBadge broadcasts within this app's package. After register, each controller checks that the
 * type name matches its own badgeType, then refreshes every view added under the broadcast's
 * typeId. Adding, removing and receiving are synchronized on the controller and share the
 * refreshables map.
 */
package com.dormevio.zhiyue.android.view.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收到本类型的角标广播时，刷新该typeId下的角标
 */
public class BadgeUpdateController extends BroadcastReceiver {

	public static final String ACTION_BADGE = "com.dormevio.zhiyue.android.BADGE";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_TYPE_ID = "typeId";
	public static final String EXTRA_COUNT = "count";

	private final Context context;
	private final BadgeRequestFactory.Type badgeType;
	/**
	 * Maps a typeId to its views. A view may be listed under several ids, or twice under one.
	 */
	private final Map<String, List<BadgeRefreshable>> refreshables = new HashMap<String, List<BadgeRefreshable>>();

	public BadgeUpdateController(Context context, BadgeRequestFactory.Type badgeType) {
		this.context = context;
		this.badgeType = badgeType;
	}

	public static void sendBadge(Context context, BadgeRequestFactory.Type type, String typeId,
			int count) {
		// setPackage limits delivery to receivers in this app's package.
		context.sendBroadcast(new Intent(ACTION_BADGE).setPackage(context.getPackageName())
				.putExtra(EXTRA_TYPE, type.name()).putExtra(EXTRA_TYPE_ID, typeId)
				.putExtra(EXTRA_COUNT, count));
	}

	public BadgeRequestFactory.Type getBadgeType() {
		return badgeType;
	}

	public void register() {
		// Each register needs one matching unregister. The map is kept across both calls.
		context.registerReceiver(this, new IntentFilter(ACTION_BADGE));
	}

	public void unregister() {
		context.unregisterReceiver(this);
	}

	public synchronized void addBadgeRefreshable(BadgeRefreshable refreshable, String typeId) {
		List<BadgeRefreshable> list = refreshables.get(typeId);
		if (list == null) {
			list = new ArrayList<BadgeRefreshable>();
			refreshables.put(typeId, list);
		}
		list.add(refreshable);
	}

	public synchronized void removeBadgeRefreshable(BadgeRefreshable refreshable, String typeId) {
		List<BadgeRefreshable> list = refreshables.get(typeId);
		if (list != null) {
			// Removes one occurrence. An emptied list stays in the map.
			list.remove(refreshable);
		}
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		// A missing typeId extra looks up the null key, which HashMap allows, so views added under
		// a null id still match.
		List<BadgeRefreshable> list = refreshables.get(intent.getStringExtra(EXTRA_TYPE_ID));
		if (badgeType.name().equals(intent.getStringExtra(EXTRA_TYPE)) && list != null) {
			for (BadgeRefreshable refreshable : list) {
				// A missing count refreshes the views to 0, which hides the badges.
				refreshable.refresh(intent.getIntExtra(EXTRA_COUNT, 0));
			}
		}
	}
}
