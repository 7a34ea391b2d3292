/*
 * Shows another user's profile. If the app already has an internal image fetcher, init is taken as
 * done and the header is built at once. Otherwise appInit is registered and builds the header when
 * init ends. Until then headerView is null, so onResume skips reloading.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.AppContext;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.AppInitRegisterManager;
import com.dormevio.zhiyue.android.view.commen.ILoadingView;

/**
 * 其他用户的主页；应用初始化完成后才建立头部
 */
public class OtherUserInfoActivity extends Activity implements ILoadingView,
		OtherUserInfoHeaderView.TabSwitchListener {

	private OtherUserInfoHeaderView headerView;

	private final AppInitRegisterManager.AppInitImp appInit = new AppInitRegisterManager.AppInitImp() {

		@Override
		public void doEnd() {
			initHeaderView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_userinfo);
		// A non-null fetcher is the signal that app init has finished.
		if (appContext().getInternalImageFetcher() != null) {
			initHeaderView();
		} else {
			AppInitRegisterManager.getInstance().register(appInit);
		}
	}

	private AppContext appContext() {
		return ((ZhiyueApplication) getApplication()).getAppContext();
	}

	private void initHeaderView() {
		headerView = new OtherUserInfoHeaderView(this, this);
		// The tab callbacks, which dereference headerView, can only arrive after this listener is
		// set.
		headerView.setTabSwitchListener(this);
		((ViewGroup) findViewById(R.id.fl_ou_header)).addView(headerView.getHeaderView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when the bind state changed since it was last cleared. It then clears the
		// flag so the next resume does not reload again.
		if (headerView != null && appContext().isBindStatChanged()) {
			headerView.loadInfo();
			appContext().clearUserChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// 在apply的遍历之外注销
		AppInitRegisterManager.getInstance().unRegister(appInit);
		super.onDestroy();
	}

	@Override
	public void showLoading() {
		findViewById(R.id.pb_ou_loading).setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		findViewById(R.id.pb_ou_loading).setVisibility(View.GONE);
	}

	private void showDefault(String text) {
		headerView.getDefaultView().setVisibility(View.VISIBLE);
		headerView.setDefaultText(text);
	}

	@Override
	public void switchOnTab1() {
		showDefault("还没有动态");
	}

	@Override
	public void switchOnTab2() {
		showDefault("还没有评论");
	}

	@Override
	public void switchOnTab3() {
		showDefault("还没有收藏");
	}
}
