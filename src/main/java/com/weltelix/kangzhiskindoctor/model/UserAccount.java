/*
 * Serializable login account whose fields are package-private, so code outside this package
 * reaches them only through the final accessors. account has a setter but no getter. Every
 * non-transient field, including token and password, is written when the object is serialized.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public final class UserAccount implements Serializable {
	String uid;
	String token;
	String nickname;
	String avatar;
	String password;
	String account;
	String signature;
	String lastLogin;

	public final String getLastLogin() {
    	return lastLogin;
    }
	public final void setLastLogin(String lastLogin) {
    	this.lastLogin = lastLogin;
    }
	public final String getNickname() {
    	return nickname;
    }
	public final void setAccount(String account) {
    	this.account = account;
    }
	public final String getAvatar() {
    	return avatar;
    }
	public final void setAvatar(String avatar) {
    	this.avatar = avatar;
    }
	public final String getPassword() {
    	return password;
    }
	public final void setToken(String token) {
    	this.token = token;
    }
	public final String getToken() {
    	return token;
    }
	/**
	 * Stores the password string exactly as given; no hashing or checks happen here.
	 */
	public final void setPassword(String password) {
    	this.password = password;
    }
	public final String getUid() {
    	return uid;
    }
	public final void setNickname(String nickname) {
    	this.nickname = nickname;
    }
	public final String getSignature() {
    	return signature;
    }
	public final void setUid(String uid) {
    	this.uid = uid;
    }
	public final void setSignature(String signature) {
    	this.signature = signature;
    }
	
}
