/*
 * Runnable that calls removeAllAccounts on its activity, so removal can run on an executor thread,
 * as initPlatforms arranges.
 */
package com.weltelix.kangzhiskindoctor.activity;

final class RemoveAccountTask implements Runnable {
	final BaseShareActivity owner;

	RemoveAccountTask(BaseShareActivity baseshareactivity) {
		owner = baseshareactivity;
	}

	@Override
	public final void run() {
		owner.removeAllAccounts();
	}
}
