/*
 * Stand-in (stubs/) for the TalkingData analytics SDK, which no registry serves: the members the app
 * calls, doing nothing (no analytics leave the app).
 */
package com.tendcloud.tenddata;

import android.content.Context;

public final class TCAgent {

	private TCAgent() {
	}

	/**
	 * Empty, so nothing is recorded or sent, unlike TalkingData's SDK, which starts tracking here.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context activity) {
	}

	public static void onPause(Context activity) {
	}

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}
}
