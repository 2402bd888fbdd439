/*
 * Stand-in (stubs/) for the Getui push SDK's service, which no registry serves. A plain Service that
 * connects nowhere: a message arrives only when a test's own call asks for it, through deliver(),
 * which broadcasts it to the app's own receiver as the real service does (action
 * "com.igexin.sdk.action." + the PUSH_APPID meta-data, int extra "action" 10001, byte[] extra
 * "payload").
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Does nothing, so no connection to Getui's servers opens and messages come only from
		// deliver, unlike the SDK's service, which connects and waits for pushes.
		return START_NOT_STICKY;
	}

	/** Test hook: delivers one pass-through message to the app's push receiver. */
	public static void deliver(Context context, byte[] payload) {
		Intent intent = intent(context);
		intent.putExtra("action", 10001);
		intent.putExtra("payload", payload);
		context.sendBroadcast(intent);
	}

	private static Intent intent(Context context) {
		String appId = "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("PUSH_APPID") != null) {
				appId = info.metaData.get("PUSH_APPID").toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		Intent intent = new Intent("com.igexin.sdk.action." + appId);
		intent.setPackage(context.getPackageName());
		return intent;
	}
}
