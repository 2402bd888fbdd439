/*
 * Stand-in (stubs/) for the Getui push SDK's push manager, under the names the app uses:
 * c.a() = the instance, a(Context) = the client id, field a = the app's key bytes set at start,
 * static a(String) = the digest the SDK keeps of the app's id, secret, key and package.
 * The client id is a digest of those key bytes: null until the app has started the push service.
 */
package com.igexin.sdk;

import android.content.Context;

import java.security.MessageDigest;

public final class c {
	private static final c instance = new c();

	public byte[] a;

	private c() {
	}

	public static c a() {
		return instance;
	}

	public String a(Context context) {
		// Made locally, unlike Getui, where its servers issue the client id on registration.
		return a == null ? null : a(new String(a));
	}

	/** Lower-case hex MD5 of the text. */
	public static String a(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
