/*
 * Splash screen. On creation it reads the "firstuse" preference, shows the logo layout and
 * schedules a WelcomeTimerTask one second later with that flag. It also registers with
 * BaseApplication, initialises ShareSDK and starts the push service configured from manifest
 * meta-data. showGuidePages fills a ViewPager with five guide images, and startFunctionActivity
 * moves on to FunctionActivity.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.sharesdk.framework.ShareSDK;

import com.igexin.sdk.PushService;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.Timer;

public class WelcomeActivity extends Activity {

	Timer splashTimer;

	// 显示引导页
	void showGuidePages() {
		((ViewPager) findViewById(R.id.welcome_viewpager))
				.setAdapter(new WelcomePagerAdapter(this,
						new int[]{R.drawable.navigation_1, R.drawable.navigation_2, R.drawable.navigation_3,
								R.drawable.navigation_4, R.drawable.navigation_5}));
	}

	// 进入主界面
	void startFunctionActivity() {
		startActivity(new Intent(this, FunctionActivity.class));
		// Finishing the splash keeps Back in FunctionActivity from returning to it.
		finish();
	}

	void clearTimer() {
		// Only drops the reference; the Timer is not cancelled here.
		splashTimer = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Defaults to true when the key has never been written, so a fresh install counts as first
		// use.
		boolean firstuse = BaseApplication.preferences.getBoolean("firstuse",
				true);
		setContentView(R.layout.welcome_logo_layout);
		splashTimer = new Timer();
		// The task runs on the Timer's background thread after 1000 ms.
		splashTimer.schedule(new WelcomeTimerTask(this, firstuse), 1000);
		BaseApplication.registerActivity(this);
		ShareSDK.initSDK(this);

		// 启动个推推送服务
		com.igexin.sdk.c instance = com.igexin.sdk.c
				.a();
		Context context = getApplicationContext();
		// Any exception in the push setup, including a missing package entry, is caught and
		// ignored, so the splash flow goes on regardless.
		try {
			String opApp = context.getApplicationContext().getPackageName();
			Intent intent = new Intent(context.getApplicationContext(),
					PushService.class);
			intent.putExtra(
					"action",
					com.igexin.sdk.b.a);
			intent.putExtra("op_app", opApp);
			context.getApplicationContext().startService(intent);
			String appId = null;
			String appSecret = null;
			String appKey = null;

			// GET_META_DATA is needed for metaData to be filled in.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				appId = info.metaData.getString("PUSH_APPID");
				appSecret = info.metaData.getString("PUSH_APPSECRET");
				// PUSH_APPKEY is read with get().toString() because numeric-looking manifest
				// meta-data is stored as a number, for which getString returns null.
				if (info.metaData.get("PUSH_APPKEY") != null) {
					appKey = info.metaData.get("PUSH_APPKEY").toString();
				}

				// Only when all three values are non-empty is appId+appSecret+appKey+package name
				// passed to com.igexin.sdk.c.a, and the bytes of its result are stored in
				// instance.a.
				if (!appId.equals("") && !appSecret.equals("") && !appKey.equals("")) {
					String destStr = appId + appSecret + appKey
							+ context.getPackageName();
					instance.a = com.igexin.sdk.c.a(destStr)
							.getBytes();
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
