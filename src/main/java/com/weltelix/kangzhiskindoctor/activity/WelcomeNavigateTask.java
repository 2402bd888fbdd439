/*
 * Runs on the UI thread when the splash timer fires. First launches get the welcome layout and
 * guide pages; other launches go straight to the function screen. The timer is then cancelled and
 * cleared.
 */
package com.weltelix.kangzhiskindoctor.activity;

import com.kangzhikj.kangzhiskindoctor.R;

final class WelcomeNavigateTask implements Runnable {
	final WelcomeTimerTask timerTask;
	private final boolean firstLaunch;

	WelcomeNavigateTask(WelcomeTimerTask welcometimertask, boolean flag) {
		timerTask = welcometimertask;
		this.firstLaunch = flag;
	}

	@Override
	public final void run() {
		if (firstLaunch) {
			timerTask.activity.setContentView(R.layout.welcome_layout);
			timerTask.activity.showGuidePages();
		} else
			timerTask.activity.startFunctionActivity();
		
		// The null check means a timer that is already gone is neither cancelled nor cleared
		// again.
		if (timerTask.activity.splashTimer != null) {
			timerTask.activity.splashTimer.cancel();
			timerTask.activity.clearTimer();
		}
	}
}
