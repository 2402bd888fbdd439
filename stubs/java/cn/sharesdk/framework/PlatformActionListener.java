/*
 * Stand-in (stubs/) for ShareSDK's result listener (see ShareSDK).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap map);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
