/*
 * TimerTask that holds the countdown state in maxCount, starting at 60. Each timer tick hands a
 * CountdownUpdateRunnable to the activity's UI thread, and that runnable reads and decrements the
 * count.
 */
package com.weltelix.kangzhiskindoctor.activity;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	int maxCount = 60;
	final RegisterActivity activity;
	
	CountdownTask(RegisterActivity registeractivity) {
		super();
		activity = registeractivity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new CountdownUpdateRunnable(this));
	}

}
