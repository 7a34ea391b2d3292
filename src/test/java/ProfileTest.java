import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingActivity;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() throws Exception {
		TestApp.start();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T loaded(ActivityController<T> controller) throws Exception {
		T activity = controller.get();
		TestApp.waitFor(() -> activity.findViewById(R.id.pb_ou_loading).getVisibility() == View.GONE);
		return activity;
	}

	private static Activity open(String userId) throws Exception {
		return loaded(TestApp.profile(userId));
	}

	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void loadShowsTheUserAndOpensTheAvatar() throws Exception {
		Activity activity = open("1001");
		assertEquals("张三", text(activity, R.id.tv_real_header_title));
		assertEquals("青铜", text(activity, R.id.tv_ouhv_level));
		assertEquals("热爱生活", text(activity, R.id.text_other_user_desc));
		assertEquals("来自 北京", text(activity, R.id.tv_ouhv_addr));
		assertTrue(text(activity, R.id.tv_ouhv_days).matches("\\d+年.*个月\n常驻此地"));
		assertEquals("120\n积分", text(activity, R.id.tv_ouhv_score));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_show_dialog).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rb_ouhv_3).getVisibility());
		activity.findViewById(R.id.image_other_user_avatar).performClick();
		assertEquals("a1001", next(activity, ImgViewerActivityFactory.ImgViewerActivity.class)
				.getStringArrayListExtra("imageIds").get(0));
	}

	@Test
	public void ownPageAndLoadErrors() throws Exception {
		TestApp.login("1002");
		Activity activity = open("1002");
		assertEquals(View.GONE, activity.findViewById(R.id.ll_ou_bottom).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_show_dialog).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.text_other_user_desc).getVisibility());
		assertEquals("我的收藏", text(activity, R.id.rb_ouhv_3));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_ouhv_3).getVisibility());
		activity.findViewById(R.id.tv_ou_message).performClick();
		assertEquals("不能给自己发私信", ShadowToast.getTextOfLatestToast());

		open("999");
		assertEquals("数据格式错误", ShadowToast.getTextOfLatestToast());
		TestApp.server.stop(0);
		TestApp.server = null;
		open("1001");
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followAndUnfollowFollowTheServer() throws Exception {
		TestApp.login("1002");
		Activity activity = open("1001");
		TextView follow = activity.findViewById(R.id.tv_ou_follow);
		follow.performClick();
		TestApp.waitFor(() -> "取消关注".equals(follow.getText().toString()));
		assertTrue(ZhiyueServer.follows.contains("1002>1001"));
		assertEquals(activity.getResources().getColor(R.color.iOS7_b), follow.getCurrentTextColor());

		ZhiyueServer.follows.clear();
		follow.performClick();
		TestApp.waitFor(() -> "未关注".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消关注", follow.getText().toString());
	}

	@Test
	public void messageOpensThePrivateOrAdminChat() throws Exception {
		Activity activity = open("1001");
		activity.findViewById(R.id.tv_ou_message).performClick();
		assertEquals("MESSAGE", next(activity, VipLoginActivity.class).getStringExtra("entryType"));

		TestApp.login("1002");
		activity = open("1");
		activity.findViewById(R.id.tv_ou_message).performClick();
		Intent chat = next(activity, ChattingActivity.class);
		assertTrue(chat.getBooleanExtra("admin", false));
		TestApp.waitFor(() -> ZhiyueServer.clicks.containsKey("message"));
		ActivityController<ChattingActivity> chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup();
		assertEquals("小助手（管理员）", ((TextView) ((ViewGroup) chatting.get()
				.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		assertTrue(TestApp.app.getAppContext().isChattingWith("1"));
		TestApp.app.getAppContext().onNewChattingMessage();
		assertTrue(((TextView) ((ViewGroup) chatting.get().findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString().endsWith("有新消息"));
		chatting.pause();
		assertFalse(TestApp.app.getAppContext().isChattingWith("1"));

		activity = loaded(Robolectric.buildActivity(OtherUserInfoActivity.class,
				TestApp.profileIntent("1001", true)).setup());
		activity.findViewById(R.id.tv_ou_message).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsTheProfileThroughTheChosenTarget() throws Exception {
		Activity activity = open("1001");
		activity.findViewById(R.id.header_share).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(0);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("张三的主页", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("热爱生活\nhttp://localhost:8765/u/1001", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(send.getStringExtra("imageUrl").startsWith("http://localhost:8765/img/a1001?"));
	}

	@Test
	public void blockAndUnblockFromThePopup() throws Exception {
		Activity activity = open("1001");
		activity.findViewById(R.id.btn_show_dialog).performClick();
		TextView block = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.btn_block);
		block.performClick();
		assertEquals("BLACKLIST", next(activity, VipLoginActivity.class).getStringExtra("entryType"));

		TestApp.login("1002");
		activity = open("1001");
		View message = activity.findViewById(R.id.tv_ou_message);
		for (String label : new String[] { "加入黑名单", "取消黑名单" }) {
			activity.findViewById(R.id.btn_show_dialog).performClick();
			block = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.btn_block);
			assertEquals(label, block.getText().toString());
			int visibility = message.getVisibility();
			block.performClick();
			TestApp.waitFor(() -> message.getVisibility() != visibility);
		}
		assertEquals("取消屏蔽成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ZhiyueServer.blocks.isEmpty());
	}

	@Test
	public void tabsShowTheirEmptyText() throws Exception {
		Activity activity = open("1001");
		((RadioButton) activity.findViewById(R.id.rb_ouhv_2)).setChecked(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_default).getVisibility());
		assertEquals("还没有评论", text(activity, R.id.tv_ouhv_default));
	}

	@Test
	public void anonymousFollowSignsInAndTheProfileReloads() throws Exception {
		ZhiyueServer.follows.add("1002>1001");
		ActivityController<OtherUserInfoActivity> profile = TestApp.profile("1001");
		Activity activity = loaded(profile);
		TextView follow = activity.findViewById(R.id.tv_ou_follow);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		VipLoginActivity login = Robolectric.buildActivity(VipLoginActivity.class,
				next(activity, VipLoginActivity.class)).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("1002");
		form.getChildAt(1).performClick();
		TestApp.waitFor(login::isFinishing);
		profile.pause().resume();
		TestApp.waitFor(() -> "取消关注".equals(follow.getText().toString()));
		assertFalse(TestApp.app.getAppContext().isBindStatChanged());
	}
}
