/*
 * Serializable base profile with avatar, name, phone and email; it is non-final so that
 * ExtendedProfile can extend it.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public class UserProfile implements Serializable {
	public String avatar;
	public String name;
	
	public String phone;
	public String email;
	/**
	 * 签名
	 */
	public String signature;
}
