/*
 * ShareSDK callback for third-party login. A completed authorization from the SinaWeibo platform
 * stores the user id and token on LoginActivity, sets the login type to sina, calls
 * LoginActivity.info, and starts a login RequestTask with the activity's URL and body. Other
 * platforms are ignored, and cancel and error only print to standard output.
 */
package com.weltelix.kangzhiskindoctor.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.weltelix.kangzhiskindoctor.task.RequestTask;

import java.util.HashMap;

final class SinaLoginListener implements PlatformActionListener {
	final LoginActivity activity;

	SinaLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(Platform platform, int action) {
		System.out.println(action);
	}

	@Override
	public final void onComplete(Platform platform, int action, HashMap map) {
		if ("SinaWeibo".equals(platform.getName())) {
			activity.openId = platform.getDb().getUserId();
			activity.accessToken = platform.getDb().getToken();
			activity.thirdPartyType = "sina";
			LoginActivity.info(activity);
			new RequestTask(activity, "login").execute(new String[] {
					activity.getSubtitle(), activity.getRequestBody() });
		}
	}

	@Override
	public final void onError(Platform platform, int action, Throwable t) {
		System.out.println(t);
	}
}
