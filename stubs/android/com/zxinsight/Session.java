// Stand-in for the analytics SDK's session: nothing is recorded.
package com.zxinsight;

import android.app.Application;

public class Session {

	public static void setAutoSession(Application application) {
	}
}
