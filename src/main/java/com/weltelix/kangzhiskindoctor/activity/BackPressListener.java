/*
 * Finishes the adapter's activity on a second click within one second; the first click starts
 * ResetTapCountTask on the activity's lazily created, shared Timer to clear the count.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;

import java.util.Timer;

final class BackPressListener implements View.OnClickListener {
	final ImagePagerAdapter host;

	BackPressListener(ImagePagerAdapter host) {
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		host.position++;
		if (host.position == 1) {
			if (host.activity.timer == null) {
				host.activity.timer = new Timer();
			}
			host.activity.timer.schedule(new ResetTapCountTask(this),
					1000L);
		} else if (host.position == 2) {
			host.activity.finish();
		}
	}
}
