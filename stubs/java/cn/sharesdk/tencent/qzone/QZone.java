/*
 * Stand-in (stubs/) for ShareSDK's QQ zone platform (see cn.sharesdk.framework.ShareSDK); id 2,
 * icon under "figureurl_qq_2".
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getId() {
		return 2;
	}

	@Override
	protected String iconKey() {
		return "figureurl_qq_2";
	}
}
