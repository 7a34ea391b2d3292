/*
 * Login screen with a numeric user id field and a button. The login call runs in a ModelTask off
 * the main thread. On a response with code 0, the app context is told the user changed and the
 * screen closes. Otherwise a notice shows the server message or a generic failure text.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.ayncio.ModelTask;

/**
 * 登录：输入用户id，由服务器的登录替身确认
 */
public class VipLoginActivity extends Activity {

	static final String ENTRY_TYPE = "entryType";
	static final String USER_ID = "userId";

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, VipLoginActivity.class));
	}

	/**
	 * This overload adds an entry type, stored by enum name, and a user id as extras.
	 */
	public static void start(Activity activity, TraceActionCommiterBuilder.RegEntryType entryType,
			String userId) {
		activity.startActivity(new Intent(activity, VipLoginActivity.class)
				.putExtra(ENTRY_TYPE, entryType.name()).putExtra(USER_ID, userId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText etUserId = new EditText(this);
		etUserId.setHint("用户id");
		// The number input type brings up a digit keyboard, but an empty field can still be
		// submitted.
		etUserId.setInputType(InputType.TYPE_CLASS_NUMBER);
		Button btnLogin = new Button(this);
		btnLogin.setText("登录");
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is read when the button is clicked and passed on exactly as entered,
				// without trimming.
				login(etUserId.getText().toString());
			}
		});
		layout.addView(etUserId);
		layout.addView(btnLogin);
		setContentView(layout);
	}

	private void login(final String userId) {
		final ZhiyueApplication application = (ZhiyueApplication) getApplication();
		new ModelTask<ActionMessage>() {

			@Override
			protected ActionMessage call() throws Exception {
				return application.getZhiyueModel().login(userId);
			}

			@Override
			protected void done(Exception exception, ActionMessage message) {
				// A thrown exception leaves message null, so it falls to the else branch with the
				// generic text.
				if (message != null && message.getCode() == 0) {
					application.getAppContext().onUserChanged();
					finish();
				} else {
					// A message with a non-zero code shows the server's own text.
					Notice.notice(VipLoginActivity.this,
							message != null ? message.getMessage() : "登录失败");
				}
			}
		}.execute();
	}
}
