import static org.junit.Assert.*;

import com.dormevio.zhiyue.android.AppContext;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.AppInitRegisterManager;
import com.dormevio.zhiyue.android.utils.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startRunsBothPhasesAndCountsLaunchesPerDay() throws Exception {
		final boolean[] ended = new boolean[1];
		AppInitRegisterManager.AppInitImp listener = new AppInitRegisterManager.AppInitImp() {
			@Override
			public void doEnd() {
				ended[0] = true;
			}
		};
		AppInitRegisterManager.getInstance().register(listener);
		ZhiyueApplication app = TestApp.start();
		AppInitRegisterManager.getInstance().unRegister(listener);
		assertTrue(ended[0]);
		AppContext appContext = app.getAppContext();
		assertNotNull(appContext.getDraftManager());
		assertNotNull(appContext.getAppPackage());
		UserSettings settings = appContext.getUserSettings();
		assertEquals(1, settings.getTodayActiveTimes());
		assertTrue(settings.isNeedCheckUpdate());

		settings.setNeedCheckUpdate(false);
		AppContext second = new AppContext(app, "2001", "android", null);
		second.onCreate();
		TestApp.waitFor(() -> settings.getTodayActiveTimes() == 2);
		assertFalse(settings.isNeedCheckUpdate());
		// The second context skips the image fetcher; ending it still runs the whole shutdown.
		TestApp.waitFor(() -> second.getZhiyueModel() != null);
		second.onTerminate();
		assertNull(second.getInternalImageFetcher());
	}

	@Test
	public void terminateLogsTheEndAndReleasesEverything() throws Exception {
		ZhiyueApplication app = TestApp.start();
		AppContext appContext = app.getAppContext();
		appContext.getDraftManager();
		app.onTerminate();
		File cacheDir = appContext.getSystemManager().getAppCacheDir();
		List<String> log = Files.readAllLines(new File(cacheDir, ZhiyueModel.LOG_FILE).toPath());
		assertTrue(log.get(log.size() - 1).contains("app\tend"));
		assertTrue(new File(cacheDir, "drafts_null").exists());
	}
}
