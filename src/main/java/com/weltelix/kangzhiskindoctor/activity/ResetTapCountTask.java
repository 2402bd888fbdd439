/*
 * One-shot task that sets BackPressListener's tap count back to zero if it is still one, then
 * cancels itself.
 */
package com.weltelix.kangzhiskindoctor.activity;

import java.util.TimerTask;

final class ResetTapCountTask extends TimerTask {
	final BackPressListener host;

	ResetTapCountTask(BackPressListener host) {
		this.host = host;
	}

	@Override
	public final void run() {
		if (host.host.position == 1)
			host.host.position = 0;
		cancel();
	}
}
