/*
 * Stand-in (stubs/) for ShareSDK's store of the signed-in account (see ShareSDK): empty until the
 * platform has been authorised.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	String userId;
	String userName;
	String token;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}
