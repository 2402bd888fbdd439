package com.weltelix.kangzhiskindoctor.activity;

import java.util.TimerTask;

final class VerifyCountdownTask extends TimerTask {
	final BindingActivity activity;
	/**
	 * Starts at 60. Each run hands the tick to VerifyCountdownUpdateRunnable on the UI thread.
	 */
	int remainingSeconds = 60;

	VerifyCountdownTask(BindingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new VerifyCountdownUpdateRunnable(this));
	}
}
