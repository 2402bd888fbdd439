/*
 * Stand-in (stubs/) for ShareSDK's Sina Weibo platform (see cn.sharesdk.framework.ShareSDK); id 3,
 * icon under "avatar_large".
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getId() {
		return 3;
	}

	@Override
	protected String iconKey() {
		return "avatar_large";
	}
}
