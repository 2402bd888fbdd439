/*
 * Connects ShareSDK's QZone and Sina Weibo platforms to subclasses. initPlatforms fetches both and
 * registers this activity as their listener, and the SDK's cancel, complete and error callbacks
 * are then passed on to the abstract onAuth hooks. initPlatforms must run before showSinaUser or
 * showQzoneUser, because those methods use the platform fields directly. finish detaches the
 * listeners, and pause and resume are reported to TCAgent.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.HttpUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public abstract class BaseShareActivity extends BaseActivity implements
		PlatformActionListener {

	/**
	 * Set true when a show call finds no valid account with stored data; cleared again on create,
	 * resume, cancel and error.
	 */
	private boolean authFailed;
	protected Platform qzone;
	protected Platform sinaWeibo;

	protected final void initPlatforms(boolean flag) {
		ShareSDK.initSDK(BaseApplication.appInstance);
		qzone = ShareSDK.getPlatform(BaseApplication.appInstance, QZone.NAME);
		qzone.setPlatformActionListener(this);
		sinaWeibo = ShareSDK
				.getPlatform(BaseApplication.appInstance, SinaWeibo.NAME);
		sinaWeibo.setPlatformActionListener(this);
		// Account removal is handed to HttpUtil's executor, so it runs off the calling thread.
		if (flag)
			HttpUtil.executor.execute(new RemoveAccountTask(this));
	}

	/**
	 * With flag false, a valid account is removed first. After that, a valid platform with a db is
	 * asked for its stored user id; otherwise showUser(null) is called and authFailed is set.
	 */
	protected final void showSinaUser(boolean flag) {
		if (!flag && sinaWeibo != null && sinaWeibo.isValid())
			sinaWeibo.removeAccount();
		if (sinaWeibo.isValid() && sinaWeibo.getDb() != null)
			sinaWeibo.showUser(sinaWeibo.getDb().getUserId());
		else {
			sinaWeibo.showUser(null);
			authFailed = true;
		}
	}

	/**
	 * Same steps as showSinaUser, applied to QZone.
	 */
	protected final void showQzoneUser(boolean flag) {
		if (!flag && qzone != null && qzone.isValid())
			qzone.removeAccount();
		if (qzone.isValid() && qzone.getDb() != null)
			qzone.showUser(qzone.getDb().getUserId());
		else {
			qzone.showUser(null);
			authFailed = true;
		}
	}

	public abstract void onAuthCancel();

	public abstract void onAuthComplete(Platform platform1, HashMap hashmap);

	public abstract void onAuthError();

	@Override
	public void finish() {
		super.finish();
		// Only platforms that are still valid have their listener cleared, so later SDK callbacks
		// from them no longer reach this activity.
		if (sinaWeibo != null && sinaWeibo.isValid())
			sinaWeibo.setPlatformActionListener(null);
		if (qzone != null && qzone.isValid())
			qzone.setPlatformActionListener(null);
	}

	protected final void removeAllAccounts() {
		if (qzone != null && qzone.isValid())
			qzone.removeAccount();
		if (sinaWeibo != null && sinaWeibo.isValid())
			sinaWeibo.removeAccount();
	}

	/**
	 * The int action code is dropped here and in onComplete and onError; the subclass hooks
	 * receive only what they declare.
	 */
	@Override
	public void onCancel(Platform platform1, int i) {
		authFailed = false;
		onAuthCancel();
	}

	@Override
	public void onComplete(Platform platform1, int i, HashMap hashmap) {
		onAuthComplete(platform1, hashmap);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// The SDK is initialised ahead of super.onCreate and again in initPlatforms.
		ShareSDK.initSDK(BaseApplication.appInstance);
		super.onCreate(bundle);
		authFailed = false;
	}

	@Override
	public void onError(Platform platform1, int i, Throwable throwable) {
		authFailed = false;
		onAuthError();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		authFailed = false;
		super.onResume();
		TCAgent.onResume(this);
	}
}
