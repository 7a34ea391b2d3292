/*
 * An empty activity with no behaviour beyond the platform Activity.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.app.Activity;

public class CommunityPostActivity extends Activity {
}
