/*
 * Timer callback that hands navigation to the UI thread. A Timer runs its tasks on its own
 * background thread, where views must not be touched.
 */
package com.weltelix.kangzhiskindoctor.activity;

import java.util.TimerTask;

final class WelcomeTimerTask extends TimerTask {
	final WelcomeActivity activity;
	private final boolean firstLaunch;

	WelcomeTimerTask(WelcomeActivity welcomeactivity, boolean flag) {
		activity = welcomeactivity;
		this.firstLaunch = flag;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new WelcomeNavigateTask(this, firstLaunch));
	}
}
