/*
 * Stand-in (stubs/) for the ShareSDK sign-in framework (QQ zone and Sina Weibo), which no registry
 * serves. Nothing is contacted: authorisation fails (the listener's onError) unless a test's own call
 * has set, with setAccount, the account the platform should report; then it completes with it.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

public final class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	static final HashMap<String, String[]> accounts = new HashMap<String, String[]>();

	private ShareSDK() {
	}

	/**
	 * Empty here, so nothing is set up, unlike ShareSDK, whose initSDK prepares the SDK before its
	 * platforms are used.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo();
			else if (QZone.NAME.equals(name)) p = new QZone();
			else return null;
			platforms.put(name, p);
		}
		return p;
	}

	/**
	 * Test hook: the account that the platform (SinaWeibo.NAME or QZone.NAME) reports when the user
	 * authorises it; a null userId takes it away again, and the platform signs out.
	 */
	public static synchronized void setAccount(String platform, String userId, String userName, String icon) {
		if (userId == null) {
			accounts.remove(platform);
			Platform p = platforms.get(platform);
			if (p != null) p.removeAccount();
		} else {
			accounts.put(platform, new String[] { userId, userName, icon });
		}
	}
}
