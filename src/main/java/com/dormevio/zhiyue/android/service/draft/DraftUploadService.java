package com.dormevio.zhiyue.android.service.draft;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service with no binding interface, since onBind returns null. The static stopService helper
 * stops any running instance and has no effect when none is running.
 */
public class DraftUploadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, DraftUploadService.class));
	}
}
