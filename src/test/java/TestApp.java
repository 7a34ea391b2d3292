import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.AppContext;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.community.CommunityPostActivity;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Starts the server stand-in afresh and waits for the app's two-phase start. */
class TestApp {

	static HttpServer server;
	static ZhiyueApplication app;

	static ZhiyueApplication start() throws Exception {
		if (server != null) {
			server.stop(0);
		}
		server = ZhiyueServer.start(8765);
		// AppContext counts onCreate calls in a static; each test's app is the first one.
		Field count = AppContext.class.getDeclaredField("atomicCount");
		count.setAccessible(true);
		((AtomicInteger) count.get(null)).set(1);
		app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
		waitFor(() -> app.getAppContext().getInternalImageFetcher() != null);
		return app;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	static void login(String userId) throws Exception {
		app.getZhiyueModel().login(userId);
		app.getAppContext().onUserChanged();
	}

	static Intent profileIntent(String userId, boolean sendAsFinish) {
		ShadowToast.reset();
		CommunityPostActivity launcher = Robolectric.setupActivity(CommunityPostActivity.class);
		UserInfoActivityFactory.start(launcher, userId, null, sendAsFinish);
		return shadowOf(launcher).getNextStartedActivity();
	}

	static ActivityController<OtherUserInfoActivity> profile(String userId) {
		return Robolectric.buildActivity(OtherUserInfoActivity.class, profileIntent(userId, false)).setup();
	}
}
