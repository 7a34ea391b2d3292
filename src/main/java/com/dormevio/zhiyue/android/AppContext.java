/*
 * Holds the per-app runtime state that activities and the application share: settings, system
 * managers, app parameters, the network model, image fetching, drafts, badges, message checking
 * and chat state. After construction, onCreate must be called. It builds settings, system managers
 * and parameters on the calling thread. A background thread then builds the model and most
 * services, waits on the init register manager, and posts afterBgInit back through a Handler. Many
 * getters only delegate to AppParams, UserSettings or SystemManagers, so objects built in the
 * background are null until that work finishes. onTerminate shuts things down in a fixed order and
 * saves the VIP-ban flag.
 */
package com.dormevio.zhiyue.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.dormevio.zhiyue.android.api.io.disk.ImageSaveStorage;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.io.net.UserAgentFormater;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.provider.LoggerProvider;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.clip.LastUpdateTime;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.service.AppPackage;
import com.dormevio.zhiyue.android.service.HomeKeyEventBroadCastReceiver;
import com.dormevio.zhiyue.android.service.MessageNotifyServiceImpl;
import com.dormevio.zhiyue.android.service.NetworkReceiver;
import com.dormevio.zhiyue.android.service.draft.DraftManager;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.AppInitRegisterManager;
import com.dormevio.zhiyue.android.utils.FontSizeMap;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ThemeUtils;
import com.dormevio.zhiyue.android.utils.UserSettings;
import com.dormevio.zhiyue.android.utils.bitmap.ImageCache;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueImageFetcher;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.ActivityManager;
import com.dormevio.zhiyue.android.view.activity.chatting.RealtimeChatting;
import com.dormevio.zhiyue.android.view.activity.community.AppShareMaker;
import com.dormevio.zhiyue.android.view.activity.community.CommunityPostActivity;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.vip.NewMessageChecker;
import com.dormevio.zhiyue.android.view.activity.vip.QQSession;
import com.dormevio.zhiyue.android.view.badge.BadgeBroadcastReceiver;
import com.dormevio.zhiyue.android.view.badge.BadgeTypeTree;
import com.dormevio.zhiyue.android.view.controller.BadgeRefreshable;
import com.dormevio.zhiyue.android.view.controller.BadgeRequestFactory;
import com.dormevio.zhiyue.android.view.controller.BadgeUpdateController;
import com.dormevio.zhiyue.android.view.update.UpdateController;
import com.zxinsight.Session;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AppContext存储AppContext的上下文实例信息，供Activity和Application使用
 */
public class AppContext {

	/**
	 * Startup argument lists are semicolon-separated keys; appStartupArgs picks between the NORMAL
	 * and COMMUNITY lists by app type.
	 */
	public static final String APP_STARTUP_ARGS_MANUAL = "build;user;navi;counts";

	public static final String APP_STARTUP_ARGS_MANUAL_FEED = "build;version;user;navi;counts;items";

	static final String APP_STARTUP_ARGS_NORMAL = "build;css;version;user;feed;navi;cover;counts;score;items";

	static final String APP_STARTUP_ARGS_COMMUNITY = "css;version;club;user;build;score";

	private static final String TAG = "AppContext";

	/**
	 * Static, so every AppContext shares it: it counts onCreate calls, and afterBgInit does image
	 * and UI init only while the count is at most 1.
	 */
	private static AtomicInteger atomicCount = new AtomicInteger(0);

	private final AppContext parentContext;

	/**
	 * Monitor that guards draftManager: the draft thread assigns the field under it and calls
	 * notifyAll, and getDraftManager waits on it.
	 */
	private final Object mDraftManagerLock = new Object();

	private boolean appStartupSuccess = false;
	private boolean bindStatChanged = false;

	private boolean regionChanged = false;

	/**
	 * Filled in doInitBackground with the app id, device id and version.
	 */
	HashMap<String, String> webviewHeader = new HashMap<String, String>();

	public String getQr() {
		return appParams.getQr();
	}

	public String getTingyunAndroid() {
		return appParams.getTingYunAndroid();
	}

	public AppParams getAppParams() {
		return appParams;
	}

	public boolean isBindStatChanged() {
		// Also reports a change whenever the model says the VIP is banned, even after the flag has
		// been cleared.
		return bindStatChanged || zhiyueModel.isVipBaned();
	}

	public void setBindStatChanged(boolean bindStatChanged) {
		this.bindStatChanged = bindStatChanged;
	}

	public boolean isRegionChanged() {
		return regionChanged;
	}

	public void setRegionChanged(boolean regionChanged) {
		this.regionChanged = regionChanged;
	}

	public Context getContext() {
		return context;
	}

	private final Context context;

	private final String appId, portal;
	private ZhiyueModel zhiyueModel;
	private DraftManager draftManager;
	private AppParams appParams;
	private ImageCache.ImageCacheParams cacheParams;
	private ZhiyueImageFetcher imageFetcher;
	private BadgeBroadcastReceiver badgeBroadcastReceiver;
	private SystemManagers systemManagers;
	private AppShareMaker appShareMaker;
	private String deviceId;
	String cuttVersion;
	private UserSettings userSettings;
	private MessageNotifyServiceImpl noticeServiceImpl;
	private UpdateController updateController;
	private QQSession qqSession;

	private ArticleContentTransform articleContentTransform;

	private ImageSaveStorage imageSaveStorage;

	private int themeRs;

	/**
	 * Called after the logged-in user changes: marks the bind state as changed, has the model
	 * clear data for the new user id, then stores that id in settings so the model and settings
	 * agree.
	 */
	public void onUserChanged() {
		setBindStatChanged(true);
		String userId = zhiyueModel.getUserId();
		zhiyueModel.clearOnUserChanged(userId);
		userSettings.setUserId(userId);
	}

	public void clearUserChanged() {
		setBindStatChanged(false);
	}

	/**
	 * Only stores the arguments; nothing else is usable until onCreate runs and its background
	 * init completes.
	 */
	public AppContext(Context context, String appId, String portal,
			AppContext parentContext) {
		this.context = context;
		this.appId = appId;
		this.portal = portal;
		this.parentContext = parentContext;
	}

	public void onCreate() {
		// Incremented before any other work, so each instance's afterBgInit sees how many contexts
		// have run onCreate.
		atomicCount.incrementAndGet();
		// These three are built synchronously because the background thread reads all of them, for
		// example appParams.getSecret and systemManagers.getAppImageDir.
		userSettings = new UserSettings(context, appId);
		systemManagers = new SystemManagers(context, userSettings, appId);
		appParams = new AppParams(context, null);

		Log.initZhiyueUncaughtExceptionHandler(ZhiyueApplication.getApplication());

		// 不在主线程里做初始化
		new Thread() {
			@Override
			public void run() {
				try {
					// Runs the heavy setup off the calling thread, then blocks until the register
					// manager releases it, and only then posts afterBgInit to the Handler. If
					// await throws, the stack trace is printed and afterBgInit never runs.
					doInitBackground();
					AppInitRegisterManager.getInstance().await();
					handler.post(new Runnable() {

						@Override
						public void run() {
							afterBgInit();
						}
					});
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

	/**
	 * Runs on the Handler's looper after background init; the session is set only when the
	 * mochuang key is non-blank.
	 */
	private void afterBgInit() {
		if (StringUtils.isNotBlank(appParams.getMochuangAndroidKey())) {
			Session.setAutoSession(ZhiyueApplication.getApplication());
		}
		ZhiyueApplication.getApplication().atomicCount.getAndIncrement();
		// Example: with a single AppContext, onCreate brought the count to 1, so the image
		// fetcher, UI wait and register apply all run. Once another AppContext has also run
		// onCreate, the count is 2 and this block is skipped.
		if (atomicCount.get() <= 1) {
			initImageFetcher(context, getZhiyueModel());
			ZhiyueApplication.getApplication().initAboutUiWait();
			AppInitRegisterManager.getInstance().apply();
		}
	}

	private void doInitBackground() {
		// Order matters: deviceId must exist before the model and the header map use it, and the
		// model must exist before appParams.setZhiyueModel, initArticleCss and the draft thread
		// use it.
		cuttVersion = context.getString(R.string.cuttversion);
		deviceId = calcDeviceId();

		zhiyueModel = new ZhiyueModel(appId, cuttVersion, portal, deviceId,
				appParams.getSecret(), systemManagers, userSettings,
				appParams.needSummary());
		// Default parameters are used only when this appId equals the app string resource.
		appParams.setUseDefault(getContext().getString(R.string.app).equals(
				appId));
		// These are static fields, so every ZhiyueUrl caller sees the hosts of whichever context
		// ran this step last.
		ZhiyueUrl.host = userSettings.getHost();
		ZhiyueUrl.imageHost = userSettings.getImageHost();
		ZhiyueUrl.hostQueryUrl = userSettings.getHostQueryUrl();

		webviewHeader = new HashMap<String, String>(3);
		webviewHeader.put("app", appId);
		webviewHeader.put("device", deviceId);
		webviewHeader.put("ver", cuttVersion);

		appParams.setZhiyueModel(getZhiyueModel());

		File appImageDir = systemManagers.getAppImageDir();
		// The transform is sized to the full screen in pixels, keeps images under the app image
		// directory and uses the app theme.
		articleContentTransform = new ArticleContentTransform(systemManagers
				.getDisplayMetrics().widthPixels, systemManagers
				.getDisplayMetrics().heightPixels, appImageDir.getPath(),
				appParams.theme());
		initArticleCss(zhiyueModel, articleContentTransform);
		ZhiyueEventTrace.registerExceptionFeedback(context);

		// 注册Home key监听广播
		HomeKeyEventBroadCastReceiver.register(context);

		// The draft manager is built on yet another thread; callers of getDraftManager wait until
		// it is set.
		startDraftManager();

		// Updates today's active count before the theme and badges are set up; see setUserActive.
		setUserActive();

		themeRs = ThemeUtils.getThemeRes(appParams.theme());

		initBadgeUpdateControllers();

		String chName = getAppChName();
		// A child context puts its parent's display name in notifications instead of its own.
		if (parentContext != null) {
			chName = parentContext.getAppChName();
		}
		appPackage = new AppPackage(appId, getPackageName(), chName,
				R.layout.notification, R.id.icon, R.id.title, R.id.text,
				R.id.time, getVersionCode());

		imageSaveStorage = new ImageSaveStorage(systemManagers.getAppCacheDir(),
				"saved");
		// Applies this context's theme and app type to the shared application object, so the last
		// context to finish init decides them.
		ZhiyueApplication.getApplication().setTheme(getThemeRs());
		ZhiyueApplication.getApplication().defaultAppType = getAppType();
	}

	public ImageSaveStorage getImageSaveStorage() {
		return imageSaveStorage;
	}

	private AppPackage appPackage;

	public AppPackage getAppPackage() {
		return appPackage;
	}

	/**
	 * For example, appId "123" gives "com.dormevio.zhiyue.android.app123".
	 */
	public String getPackageName() {
		return "com.dormevio.zhiyue.android.app" + appId;
	}

	/**
	 * Created when this object is constructed, so it posts to the Looper of the constructing
	 * thread; afterBgInit runs there.
	 */
	private Handler handler = new Handler();

	public UserSettings getUserSettings() {
		return userSettings;
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public AppShareMaker getAppShareMaker() {
		if (appShareMaker == null) {
			appShareMaker = new AppShareMaker(this);
		}
		return appShareMaker;
	}

	public String getAppChName() {
		return appParams.appChName();
	}

	/**
	 * Application级别终止资源回收
	 */
	public void onTerminate() {
		// Logs the app end first, while the model's logger is still open; closeLogger runs near
		// the end of this method.
		zhiyueModel.log(LoggerProvider.Type.app, LoggerProvider.Action.end, null, null, null);

		// The network receiver is unregistered only when the get-more-by-wifi setting is on.
		if (userSettings.isGetMoreByWifi())
			NetworkReceiver.unresister(context);
		closeImageCache();
		// Reads the field directly rather than calling getDraftManager, which would block until
		// the draft thread had assigned it.
		if (appParams.needPost() && draftManager != null)
			draftManager.flush();
		DraftUploadService.stopService(context); // 结束草稿任务服务
		destoryBadgeUpdateControllers();

		stopNewMessageChecker();
		stopChattingMessageReciver();
		zhiyueModel.closeLogger();

		if (badgeBroadcastReceiver != null) {
			badgeBroadcastReceiver.unregister();
		}

		if (noticeServiceImpl != null) {
			noticeServiceImpl.clearHistory();
		}
		// Saves the model's VIP-ban flag in settings so it outlasts this session.
		userSettings.setIsVipBaned(zhiyueModel.isVipBaned());
	}

	public BadgeBroadcastReceiver getBadgeReceiver() {
		// Created lazily; startNewMessageChecker calls this so that a receiver exists before
		// checking starts.
		if (badgeBroadcastReceiver == null) {
			badgeBroadcastReceiver = new BadgeBroadcastReceiver(context);
		}
		return badgeBroadcastReceiver;
	}

	public void closeImageCache() {
		if (imageFetcher != null)
			imageFetcher.closeCache();
	}

	public ZhiyueImageFetcher getInternalImageFetcher() {
		return imageFetcher;
	}

	private void initImageFetcher(Context context, ZhiyueModel client) {
		// Called only from afterBgInit, so imageFetcher stays null until background init is done,
		// and only the first context builds one.
		imageFetcher = new ZhiyueImageFetcher(context, client);

		File appImageDir = systemManagers.getAppImageDir();
		cacheParams = new ImageCache.ImageCacheParams(appImageDir);
		// The memory cache share is 0.30; the disk cache is 1024 * 1024 * 500 = 524,288,000 bytes
		// (500 MiB).
		cacheParams.setMemCacheSizePercent(context, 0.30f);
		cacheParams.diskCacheSize = 1024 * 1024 * 500;

		// Fade-in is turned off before init applies the cache parameters.
		imageFetcher.setImageFadeIn(false);
		imageFetcher.init(cacheParams);

	}

	public boolean isNeedPushService() {
		return true;
	}

	public Class<?> getPostNewActivity() {
		return CommunityPostActivity.class;
	}

	public ArticleContentTransform getArticleContentTransform() {
		return articleContentTransform;
	}

	public HtmlParserImpl getHtmlParserImpl() {
		return zhiyueModel.getHtmlParserImpl();
	}

	public ZhiyueScopedImageFetcher createScopedImageFetcher() {
		// Each call builds a new scoped wrapper around the one shared fetcher.
		return new ZhiyueScopedImageFetcher(imageFetcher);
	}

	public WebSettings.TextSize getArticleFontSize() {
		// Maps the stored font-size setting to a WebView text size through FontSizeMap.
		return FontSizeMap.get(userSettings.getArticleFontSize());

	}

	public AppContext getParentContext() {
		return parentContext;
	}

	public ZhiyueModel getZhiyueModel() {
		return zhiyueModel;
	}

	public HashMap<String, String> getWebviewHeader() {
		// Returns the model's auth handler map, not the webviewHeader field.
		return zhiyueModel.getAuthHandler().getMap();
	}

	public String getAppId() {
		return appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getUrlDefaultParam() {
		// Example: appId "123" and deviceId "abc" give "appId=123&deviceId=abc"; before background
		// init deviceId is null, so the text "null" appears in its place.
		return "appId=" + appId + "&deviceId=" + deviceId;
	}

	// 每次获取deviceId.
	public String calcDeviceId() {
		return systemManagers.calcDeviceId();
	}

	public SystemManagers getSystemManager() {
		return systemManagers;
	}

	public DraftManager getDraftManager() {
		// Blocks the caller until the draft thread has assigned draftManager. Interrupts are
		// swallowed and the wait resumes, so this never returns null; if background init never
		// starts the draft thread, it waits indefinitely.
		synchronized (mDraftManagerLock) {
			while (draftManager == null) {
				try {
					mDraftManagerLock.wait();
				} catch (InterruptedException e) {
					// do nothing.
				}
			}
			return draftManager;
		}
	}

	public CardLink.ShowType feedShowType() {
		return appParams.feedShowType();
	}

	public CardLink.ShowType getDefaultShowType() {
		return appParams.showType();
	}

	public boolean isAppStartupSuccess() {
		return appStartupSuccess;
	}

	public void setAppStartupSuccess(boolean appStartupSuccess) {
		this.appStartupSuccess = appStartupSuccess;
	}

	public boolean showSearch() {
		return true;
	}

	public boolean showPublish() {
		// True only for a logged-in user who is not anonymous and is an admin; false while no user
		// is loaded.
		User user = zhiyueModel.getUser();
		return user != null && !user.isAnonymous() && user.isAdmin();
	}

	public boolean showNoteUser() {
		return appParams.showNoteUser();
	}

	public boolean showLogo() {
		return appParams.showLogo();
	}

	public String getWxKey() {
		return appParams.getWxKey();
	}

	public AppParams.NavType getNavType() {
		return appParams.getNavType();
	}

	public boolean isNav() {
		return appParams.isNav();
	}

	public boolean isFixNav() {
		return appParams.isFixNav();
	}

	public int getFixNavType() {
		return appParams.getFixNavType();
	}

	public boolean isOrderEnabled() {
		return appParams.isOrderEnabled();
	}

	public AppParams.NavBlockType getBlockType() {
		return appParams.getBlockType();
	}

	public boolean communityShowLoc() {
		return appParams.communityShowLoc();
	}

	public void setAsPushServer(String appName) {
		// Switches the model's user agent to appName plus this build's version name and stops the
		// model's background posting.
		String version = systemManagers.getVerName();
		zhiyueModel.resetUserAgent(UserAgentFormater.format(appName, version));
		zhiyueModel.stopBackgroundPost();
	}

	public boolean isMpList() {
		return appParams.isMpList();
	}

	private void setUserActive() {
		// The day boundary is local midnight: hour, minute and second are zeroed, while the
		// milliseconds of the current time are kept.
		final long now = Calendar.getInstance().getTimeInMillis();
		final long lastActiveTime = userSettings.getLastActiveTime();
		Calendar todayBeginTime = Calendar.getInstance();
		todayBeginTime.set(Calendar.HOUR_OF_DAY, 0);
		todayBeginTime.set(Calendar.MINUTE, 0);
		todayBeginTime.set(Calendar.SECOND, 0);

		// Example: last active at 08:00 today with a count of 2 gives 3; last active yesterday at
		// 23:00 resets the count to 1.
		if (lastActiveTime >= todayBeginTime.getTimeInMillis()) {
			userSettings.setTodayActiveTimes(userSettings.getTodayActiveTimes() + 1);
		} else {
			userSettings.setTodayActiveTimes(1);
		}

		// The first activation of each day sets the update-check flag.
		if (userSettings.getTodayActiveTimes() == 1)
			userSettings.setNeedCheckUpdate(true);

		// Stored last, so the comparison above uses the previous activation time.
		userSettings.setLastActiveTime(now);
	}

	/**
	 * 开起草稿队列
	 */
	private void startDraftManager() {
		// Runs off the init thread. The manager is built under the lock, and notifyAll wakes every
		// thread blocked in getDraftManager.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (mDraftManagerLock) {
					draftManager = new DraftManager(getZhiyueModel());
					mDraftManagerLock.notifyAll();
				}
			}
		}).start();
	}

	public AppParams.AdType getAdType() {
		return appParams.getAdType();
	}

	public boolean isVipSystem() {
		return appParams.isVipSystem();
	}

	public String qqKey() {
		return appParams.qqKey();
	}

	public String getBarUrl() {
		return appParams.getBarUrl();
	}

	public AppParams.AppType getAppType() {
		return appParams.appType();
	}

	public String getWelcomeSlotId() {
		return appParams.getWelcomeSlotId();
	}

	public String appStartupArgs() {
		String appStartupArgs;
		// COMMUNITY apps request the community list; every other type requests the normal list.
		switch (appParams.appType()) {
		case COMMUNITY:
			appStartupArgs = APP_STARTUP_ARGS_COMMUNITY;
			break;
		default:
			appStartupArgs = APP_STARTUP_ARGS_NORMAL;
			break;
		}
		return appStartupArgs;
	}

	// 检测新版本
	public synchronized void checkNewVersion(Activity activity) {
		// Does nothing without a download directory. Together with the null check, synchronization
		// means at most one UpdateController is created and executed per context; later calls are
		// no-ops.
		File downloadDir = getSystemManager().getDownloadDir();
		if (downloadDir != null) {
			Log.d(TAG, "download dir = " + downloadDir);
			if (updateController == null) {
				ZhiyueApplication application = (ZhiyueApplication) activity
						.getApplication();
				updateController = new UpdateController(application, activity,
						downloadDir.toString());
				updateController.execute(userSettings, false);
			}
		}
	}

	public LastUpdateTime grabClipLastUpdateTime(String clipName) {
		// Reads the stored JSON for this clip, defaulting to "" when none is stored.
		String lastUpdateTimeJson = userSettings.getLastUpdateTime(clipName, "");
		LastUpdateTime lastUpdateTime = LastUpdateTime
				.parserFromJsonString(lastUpdateTimeJson);
		// When nothing parses, the current time is taken as the last update and saved, so the next
		// call for this clip reads it back.
		if (lastUpdateTime == null) {
			lastUpdateTime = new LastUpdateTime(clipName,
					System.currentTimeMillis());
			restoreLastUpdateTimes(lastUpdateTime);
		}
		return lastUpdateTime;
	}

	public void restoreLastUpdateTimes(LastUpdateTime lastUpdateTime) {
		if (lastUpdateTime != null) {
			String json = null;
			try {
				// A formatting failure leaves json null, so nothing is saved.
				json = lastUpdateTime.toJsonString();
			} catch (JsonFormaterException e) {
			}
			if (StringUtils.isNotBlank(json)) {
				userSettings.setLastUpdateTime(lastUpdateTime.getName(), json);
			}
		}
	}

	public void finish() {
		ActivityManager.getInstance().exit();
	}

	public boolean showAd() {
		return appParams.needAd();
	}

	public String getAddrText() {
		return appParams.getAddrText();
	}

	public String getKF() {
		return appParams.getKF();
	}

	// 是否需要水印
	public boolean needWaterMark() {
		// A watermark is needed only when the app is not full and users may upload.
		return !appParams.isFull() && appParams.userUpload();
	}

	public String getAboutText() {
		return appParams.getAbout(context);
	}

	public void setAppclipsExist(boolean exist) {
		userSettings.setAppclipsExist(exist);
	}

	public boolean isFirstTime() {
		return !userSettings.isUsed();
	}

	public void setUsed() {
		userSettings.setUsed();
	}

	public void setUnused() {
		userSettings.setUnused();
	}

	String chattingWith;
	private NewMessageChecker newMessageChecker;

	/**
	 * inUserActivity is a plain field while appInUse is atomic; setAppInUse is the only method
	 * that writes either one.
	 */
	private Activity inUserActivity = null;

	private AtomicBoolean appInUse = new AtomicBoolean(false);

	RealtimeChatting.NewMessageListener chattingMessageListener;

	public String getVerifyHot() {
		return appParams.getVerifyHot();
	}

	public String getTrace() {
		return appParams.getTrace();
	}

	public boolean isDebugPush() {
		return appParams.isDebugPush();
	}

	public Activity getInUserActivity() {
		return inUserActivity;
	}

	/**
	 * Records the foreground activity and the in-use flag; when the app becomes in use, an
	 * existing checker that is not running is restarted.
	 */
	public void setAppInUse(boolean appInUse, Activity inuseActivity) {
		inUserActivity = inuseActivity;
		this.appInUse.set(appInUse);
		if (appInUse) {
			if (newMessageChecker != null && !newMessageChecker.isRuning()) {
				newMessageChecker.checkCycle();
			}
		}
	}

	public boolean isAppInUse() {
		return appInUse.get();
	}

	public boolean isChattingWith(String userId) {
		// Compares with the current chat peer through StringUtils.equals.
		return StringUtils.equals(chattingWith, userId);
	}

	public void setChattingWith(String chattingWith,
			RealtimeChatting.NewMessageListener listener) {
		// The peer and the listener are replaced together; onNewChattingMessage notifies only the
		// listener set here.
		this.chattingWith = chattingWith;
		this.chattingMessageListener = listener;
	}

	public void onNewChattingMessage() {
		if (chattingMessageListener != null) {
			chattingMessageListener.onNewMessage();
		}
	}

	public void teminalChatting() {
		// Clears both, so later messages reach no listener and isChattingWith no longer matches
		// the old peer.
		chattingWith = null;
		chattingMessageListener = null;
	}

	public void startChattingMessageReciver() {
	}

	public void stopChattingMessageReciver() {
	}

	public void startNewMessageChecker() {
		// The checker is created and started only once, after the badge receiver has been created.
		if (newMessageChecker == null) {
			getBadgeReceiver();
			newMessageChecker = new NewMessageChecker(context, getZhiyueModel());
			newMessageChecker.checkCycle();
		}
	}

	public void wakeUpNewMessageChecker() {
		// Acts only on a checker that is running or scheduled; otherwise the call is ignored.
		if (newMessageChecker != null
				&& (newMessageChecker.isRuning() || newMessageChecker
						.isScheduled())) {
			newMessageChecker.wakeUp();
		}
	}

	public void stopNewMessageChecker() {
		if (newMessageChecker != null
				&& (newMessageChecker.isRuning() || newMessageChecker
						.isScheduled())) {
			newMessageChecker.stop();
		}
	}

	public NewMessageChecker getNewMessageChecker() {
		return newMessageChecker;
	}

	public String getVoiceCode() {
		return appParams.getVoiceCode();
	}

	public String getVoiceMsg() {
		return appParams.getVoiceMsg();
	}

	public boolean enableSMS() {
		return appParams.enableSMS();
	}

	public String getSlotId() {
		return appParams.slotId();
	}

	private boolean defaultAutoShare() {
		return appParams.defaultAutoShare();
	}

	public boolean autoShare() {
		// ALL_CLOSE turns auto share off outright; otherwise the user's setting decides, with the
		// app default passed in.
		AppParams.ArticleShareStat stat = articleShareStat();
		if (stat == AppParams.ArticleShareStat.ALL_CLOSE) {
			return false;
		} else {
			return userSettings.isAutoShareLike(defaultAutoShare());
		}
	}

	public int getVersionCode() {
		return systemManagers.getVerCode();
	}

	public void setMpListNext(String userId, String taskId, String next) {
		userSettings.setMpListNext(userId, taskId, next);
	}

	public String getMpListNext(String userId, String taskId) {
		return userSettings.getMpListNext(userId, taskId);
	}

	public List<ClipMeta> getComplierClips() {
		return appParams.complierClips(context);
	}

	public String getFeedTitle() {

		// Returns the name of the first clip whose column type is feed, or null when there are no
		// clips or none of them is a feed.
		ClipMetaList clipList = zhiyueModel.getAppClips();
		if (clipList != null && clipList.size() > 0) {
			Iterator<ClipMeta> iterator = clipList.iterator();
			while (iterator.hasNext()) {
				ClipMeta clipMeta = iterator.next();
				if (clipMeta.getColumnType() == ClipMeta.ColumnType.feed) {
					return clipMeta.getName();
				}
			}
		}
		return null;
	}

	public boolean needCover() {
		return false;
	}

	private static void initArticleCss(ZhiyueModel client,
			ArticleContentTransform contentTransform) {
		// The article transform takes its CSS file name from the model, which must already be
		// built.
		contentTransform.setCssFileName(client.getCssFileName());
	}

	public DisplayMetrics getDisplayMetrics() {
		return systemManagers.getDisplayMetrics();
	}

	public boolean isArticleNeedImage() {
		// Read mode "1" forces images, "2" turns them off, and any other value loads images only
		// on Wi-Fi or 3G.
		String readMod = userSettings.getReadMode();
		Log.d(TAG, "readMod = " + readMod);
		boolean isNeed;
		if (readMod.equals("1")) {
			isNeed = true;
		} else if (readMod.equals("2")) {
			isNeed = false;
		} else {
			if (systemManagers.isWifiConnected()
					|| systemManagers.is3GConnected()) {
				isNeed = true;
			} else {
				isNeed = false;
			}
		}
		Log.d(TAG, "isArticleNeedImage = " + (isNeed ? "true" : "false"));
		return isNeed;
	}

	public AppParams.ArticleShareStat articleShareStat() {
		return appParams.articleShareStat();
	}

	public int getThemeRs() {
		return themeRs;
	}

	private void initBadgeUpdateControllers() {
		// Builds one controller per BadgeRequestFactory.Type and registers it at once. Each is
		// keyed by the ordinal of its own badge type, while lookups use the ordinal of the
		// requested type.
		for (final BadgeRequestFactory.Type type : BadgeRequestFactory.Type.values()) {
			BadgeUpdateController updateController = new BadgeUpdateController(
					context, type);
			badgeUpdateControllers.put(updateController.getBadgeType().ordinal(),
					updateController);
			updateController.register();
		}
		// The tree's flag is true only when the fixed nav type equals the DISTRICT ordinal.
		badgeTypeTree = new BadgeTypeTree(appParams.getNavType(),
				(appParams.getFixNavType() == AppParams.FixNavType.DISTRICT.ordinal()));
	}

	private BadgeTypeTree badgeTypeTree;

	public BadgeTypeTree getBadgeTypeTree() {
		return badgeTypeTree;
	}

	private BadgeUpdateController getBadgeUpdateController(BadgeRequestFactory.Type type) {
		return badgeUpdateControllers.get(type.ordinal());
	}

	public void destoryBadgeUpdateControllers() {
		// Unregisters each controller and removes its entry, so a second call finds nothing left
		// to unregister.
		for (BadgeRequestFactory.Type type : BadgeRequestFactory.Type.values()) {
			BadgeUpdateController badgeUpdateController = getBadgeUpdateController(type);
			if (badgeUpdateController != null) {
				badgeUpdateController.unregister();
			}
			badgeUpdateControllers.remove(type.ordinal());
		}
	}

	public void addBadgeUpdateRefreshable(BadgeRefreshable badgeRefresher,
			BadgeRequestFactory.Type type, String typeId) {
		// Ignored when no controller exists for the type, for example after
		// destoryBadgeUpdateControllers.
		BadgeUpdateController updateController = getBadgeUpdateController(type);
		if (updateController != null) {
			updateController.addBadgeRefreshable(badgeRefresher, typeId);
		}
	}

	public void removeBadgeUpdateRefreshable(BadgeRefreshable badgeRefresher,
			BadgeRequestFactory.Type type, String typeId) {
		BadgeUpdateController updateController = getBadgeUpdateController(type);
		if (updateController != null) {
			updateController.removeBadgeRefreshable(badgeRefresher, typeId);
		}
	}

	/**
	 * Filled by initBadgeUpdateControllers during background init and emptied by
	 * destoryBadgeUpdateControllers.
	 */
	private Map<Integer, BadgeUpdateController> badgeUpdateControllers = new HashMap<Integer, BadgeUpdateController>(
			0);

	private AtomicBoolean needRefreshMainMenu = new AtomicBoolean(false);

	/**
	 * Synchronized so that concurrent callers share one instance, which is built on first use from
	 * the application context.
	 */
	public synchronized MessageNotifyServiceImpl getNoticeServiceImpl() {
		if (noticeServiceImpl == null) {
			noticeServiceImpl = new MessageNotifyServiceImpl(
                    (ZhiyueApplication) context.getApplicationContext(), userSettings);
		}
		return noticeServiceImpl;
	}

	public QQSession getQqSession() {
		// Stays null while the QQ key is blank; once a key is present, the session is created on
		// the first call and then reused.
		if (qqSession == null && StringUtils.isNotBlank(qqKey())) {
			qqSession = new QQSession(context);
		}
		return qqSession;
	}

	public IReLoadableMainActivity.DataType getMainDefaultDataType() {
		return IReLoadableMainActivity.DataType.USER_FEED;
	}

	public void setNeedRefreshMainMenu(boolean need) {
		needRefreshMainMenu.set(need);
	}

	public boolean needRefreshMainMenu() {
		return needRefreshMainMenu.get();
	}

}
