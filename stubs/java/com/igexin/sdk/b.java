/*
 * Stand-in (stubs/) for the Getui push SDK's constants, under the name the app uses: a = the value of
 * the "action" extra that starts the push service.
 */
package com.igexin.sdk;

public final class b {
	public static String a = "initialize";

	private b() {
	}
}
