/*
 * Android Application subclass that creates the single AppContext at startup and gives the rest of
 * the app static access to it. onCreate registers the activity lifecycle callbacks and builds and
 * starts the AppContext; onTerminate shuts it down. The model, parameter, transform and display
 * getters all delegate to that AppContext, so they can only be used after onCreate has run.
 */
package com.dormevio.zhiyue.android;

import android.app.Application;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.view.ActivityManager;

import java.util.concurrent.atomic.AtomicInteger;

public class ZhiyueApplication extends Application {

	private static final String PORTAL = "android";

	private static ZhiyueApplication application;

	public AtomicInteger atomicCount = new AtomicInteger(0);

	public AppParams.AppType defaultAppType;

	private AppContext appContext;

	public static ZhiyueApplication getApplication() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static reference is set before the AppContext is built, so getApplication() already
		// returns this instance while appContext.onCreate() runs.
		application = this;
		registerActivityLifecycleCallbacks(ActivityManager.getInstance());
		appContext = new AppContext(this, getString(R.string.app), PORTAL, null);
		appContext.onCreate();
	}

	@Override
	public void onTerminate() {
		// The AppContext is torn down before the framework's own onTerminate runs.
		appContext.onTerminate();
		super.onTerminate();
	}

	/**
	 * 图片缓存就绪后（afterBgInit）准备界面用的图片加载器
	 */
	public void initAboutUiWait() {
		// Calling getInstance creates the shared image-loading helper on first use; later calls
		// return the same object.
		ImageLoaderZhiyue.getInstance();
	}

	public AppContext getAppContext() {
		return appContext;
	}

	public ZhiyueModel getZhiyueModel() {
		return appContext.getZhiyueModel();
	}

	public AppParams getBaseAppParams() {
		return appContext.getAppParams();
	}

	public ArticleContentTransform getArticleContentTransform() {
		return appContext.getArticleContentTransform();
	}

	public DisplayMetrics getDisplayMetrics() {
		return appContext.getDisplayMetrics();
	}
}
