import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppContext;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.LastUpdateTime;
import com.dormevio.zhiyue.android.sqlite.model.DBCommentContent;
import com.dormevio.zhiyue.android.utils.AppInitRegisterManager;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.community.CommunityPostActivity;
import com.dormevio.zhiyue.android.view.controller.BadgeRefreshable;
import com.dormevio.zhiyue.android.view.controller.BadgeRequestFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

	private static final BadgeRequestFactory.Type MESSAGE = BadgeRequestFactory.Type.MESSAGE;

	private ZhiyueApplication app;
	private AppContext appContext;

	@Before
	public void setUp() throws Exception {
		app = TestApp.start();
		appContext = app.getAppContext();
	}

	@Test
	public void userChangeMovesTheModelToTheNewUser() throws Exception {
		assertTrue(app.getZhiyueModel().isUserAnonymous());
		TestApp.login("1002");
		assertTrue(appContext.isBindStatChanged());
		assertEquals("1002", appContext.getWebviewHeader().get("user"));
		assertFalse(app.getZhiyueModel().isUserAnonymous());
		appContext.clearUserChanged();
		assertFalse(appContext.isBindStatChanged());
	}

	@Test
	public void clipLastUpdateTimesAreKept() {
		long first = appContext.grabClipLastUpdateTime("news").getTime();
		assertEquals(first, appContext.grabClipLastUpdateTime("news").getTime());
		appContext.restoreLastUpdateTimes(new LastUpdateTime("news", 42));
		assertEquals(42, appContext.grabClipLastUpdateTime("news").getTime());
		appContext.getUserSettings().setLastUpdateTime("news", "{bad");
		assertTrue(appContext.grabClipLastUpdateTime("news").getTime() >= first);
		assertNotEquals("{bad", appContext.getUserSettings().getLastUpdateTime("news", ""));
	}

	@Test
	public void newMessagesRefreshBadgesAndNotifyWhileNotInUse() throws Exception {
		TestApp.login("1002");
		ZhiyueServer.unread.put("1002", 3);
		TextView badge = new TextView(app);
		TextView removed = new TextView(app);
		BadgeRefreshable removedRefreshable = new BadgeRefreshable(removed);
		appContext.addBadgeUpdateRefreshable(new BadgeRefreshable(badge), MESSAGE, "MESSAGE");
		appContext.addBadgeUpdateRefreshable(removedRefreshable, MESSAGE, "MESSAGE");
		appContext.startNewMessageChecker();
		TestApp.waitFor(() -> "3".equals(badge.getText().toString()));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		appContext.getNoticeServiceImpl().clearHistory();
		assertEquals(0, shadowOf(notifications).size());

		appContext.removeBadgeUpdateRefreshable(removedRefreshable, MESSAGE, "MESSAGE");
		appContext.setAppInUse(true, null);
		ZhiyueServer.unread.put("1002", 5);
		appContext.wakeUpNewMessageChecker();
		TestApp.waitFor(() -> "5".equals(badge.getText().toString()));
		assertEquals("3", removed.getText().toString());
		assertEquals(0, shadowOf(notifications).size());

		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		TestApp.waitFor(() -> !appContext.isAppInUse());
		appContext.stopNewMessageChecker();
		assertFalse(appContext.getNewMessageChecker().isScheduled());
	}

	@Test
	public void checkNewVersionOffersTheDownload() throws Exception {
		Activity activity = Robolectric.setupActivity(CommunityPostActivity.class);
		appContext.checkNewVersion(activity);
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertFalse(appContext.getUserSettings().isNeedCheckUpdate());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		TestApp.waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
	}

	@Test
	public void readOutsFollowParamsSettingsAndServer() throws Exception {
		assertEquals("build;css;version;user;feed;navi;cover;counts;score;items", appContext.appStartupArgs());
		assertTrue(appContext.autoShare());
		assertTrue(appContext.needWaterMark());
		assertEquals("动态", appContext.getFeedTitle());
		assertEquals(WebSettings.TextSize.NORMAL, appContext.getArticleFontSize());
		assertNull(appContext.getQqSession());
		assertFalse(appContext.showPublish());
		TestApp.login("1");
		assertTrue(appContext.showPublish());
		for (String mode : new String[] { "1", "2" }) {
			app.getSharedPreferences("settings_2001", Context.MODE_PRIVATE).edit().putString("readMode", mode).commit();
			assertEquals(mode.equals("1"), appContext.isArticleNeedImage());
		}
		appContext.setMpListNext("1", "t", "n2");
		assertEquals("n2", appContext.getMpListNext("1", "t"));
		assertNull(appContext.getMpListNext("2", "t"));
		assertTrue(appContext.isFirstTime());
		appContext.setUsed();
		assertFalse(appContext.isFirstTime());
		Activity activity = Robolectric.setupActivity(CommunityPostActivity.class);
		appContext.finish();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void crashTextIsSentAsFeedbackThenDeleted() throws Exception {
		Log.initZhiyueUncaughtExceptionHandler(app);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		File crash = new File(app.getFilesDir(), Log.CRASH_FILE);
		assertTrue(crash.exists());
		ZhiyueEventTrace.registerExceptionFeedback(app);
		assertFalse(crash.exists());
		assertTrue(ZhiyueServer.feedback.get(0).contains("boom"));
	}

	@Test
	public void commentRowsGoIntoSqlite() {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL(DBCommentContent.toTableString("comment"));
		db.insert("comment", null, new DBCommentContent("1002", "1", "a1", "c1", "好文", "1700").toContentValues());
		Cursor cursor = db.rawQuery("SELECT commentText, timeStamp FROM comment WHERE userId = ?", new String[] { "1002" });
		assertTrue(cursor.moveToFirst());
		assertEquals("好文", cursor.getString(0));
		assertEquals("1700", cursor.getString(1));
	}

	@Test
	public void appInitListenerGetsDoEndUntilUnregistered() throws Exception {
		final int[] ends = new int[2];
		AppInitRegisterManager.AppInitImp first = new AppInitRegisterManager.AppInitImp() {
			@Override
			public void doEnd() {
				ends[0]++;
			}
		};
		AppInitRegisterManager manager = AppInitRegisterManager.getInstance();
		manager.register(first);
		manager.register(new AppInitRegisterManager.AppInitImp() {
			@Override
			public void doEnd() {
				ends[1]++;
			}
		});
		manager.await();
		manager.apply();
		manager.unRegister(first);
		manager.apply();
		assertArrayEquals(new int[] { 1, 0 }, ends);
	}

	@Test
	public void dateFormatting() {
		long day = 24L * 60 * 60 * 1000;
		long now = System.currentTimeMillis();
		assertEquals("2天.12小时.0分.0秒.0毫秒.", DateUtils.formatBetweenTime(60 * day / 24));
		assertEquals("1秒.500毫秒.", DateUtils.formatBetweenTime(1500));
		assertEquals("1个月零15天", DateUtils.formatBetweenDays(now - 45 * day));
		assertEquals("1年零1个月", DateUtils.formatBetweenDays(now - 400 * day));
		assertEquals("刚刚", DateUtils.friendDate(now + 1000));
		assertEquals(29, DateUtils.getMonthDays(2000, 1));
		assertEquals(28, DateUtils.getMonthDays(1900, 1));
		assertTrue(DateUtils.expire("2000-01-01"));
		assertFalse(DateUtils.expire("bad"));
	}
}
