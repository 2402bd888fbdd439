/*
 * Process-wide holder of the current user's state: getInstance lazily creates one shared instance,
 * and every caller then reads and writes its public fields directly.
 */
package com.weltelix.kangzhiskindoctor.model;

import android.graphics.Bitmap;

/**
 * 当前登录用户的会话信息
 */
public class UserSession {

	private static UserSession instance;

	public boolean loggedIn;
	public String uid;
	public String token;
	public String account;
	public String password;
	public boolean isObtain;
	public String nickname;
	public String sex;
	public String province;
	public String city;
	public String area;
	public String signature;
	public String birthday;
	/** 头像图片的服务器路径 */
	public String photoPath;
	/** 头像图片 */
	public Bitmap avatar;
	public String qq;
	public String sina;

	/**
	 * Synchronized, so two threads making the first call at the same moment still create only one
	 * instance.
	 */
	public static synchronized UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}
}
