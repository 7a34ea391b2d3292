import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (see README): -DuserId=ID opens that profile, -DloginAs=ID signs in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void openProfile() throws Exception {
		String userId = System.getProperty("userId", "1001");
		String loginAs = System.getProperty("loginAs", "");
		TestApp.start();
		if (!loginAs.isEmpty()) {
			VipLoginActivity login = Robolectric.buildActivity(VipLoginActivity.class).setup().get();
			ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
			((EditText) form.getChildAt(0)).setText(loginAs);
			form.getChildAt(1).performClick();
			TestApp.waitFor(login::isFinishing);
			System.out.println("signed in as " + TestApp.app.getZhiyueModel().getUser().getName());
		}
		Activity activity = TestApp.profile(userId).get();
		TestApp.waitFor(() -> activity.findViewById(R.id.pb_ou_loading).getVisibility() == View.GONE);
		ImageView avatar = activity.findViewById(R.id.image_other_user_avatar);
		TestApp.waitFor(() -> avatar.getDrawable() != null);
		for (int id : new int[] { R.id.tv_real_header_title, R.id.tv_ouhv_level, R.id.text_other_user_desc,
				R.id.tv_ouhv_addr, R.id.tv_ouhv_days, R.id.tv_ouhv_score, R.id.tv_ou_follow, R.id.tv_ou_message }) {
			TextView view = activity.findViewById(id);
			System.out.println(activity.getResources().getResourceEntryName(id) + ": "
					+ view.getText().toString().replace('\n', ' ') + (view.isShown() ? "" : " (hidden)"));
		}
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = "target/profile-" + userId + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
