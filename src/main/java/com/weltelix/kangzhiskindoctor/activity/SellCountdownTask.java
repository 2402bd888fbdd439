/*
 * Runs on a Timer thread: it fetches the countdown text from the activity and posts it to the UI
 * thread through CountdownTextUpdater.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.TextView;

import java.util.TimerTask;

final class SellCountdownTask extends TimerTask {
	final SpecialSellingContentActivity activity;
	private final TextView textView;
	String text;

	SellCountdownTask(SpecialSellingContentActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public final void run() {
		text = activity.getCountdownText();
		// A null text ends the sale: the timer is cancelled, the ended view is shown, and 停止售卖 is
		// posted as the final text.
		if (text == null) {
			text = "停止售卖";
			activity.countdownTimer.cancel();
			activity.showSellingEndedView();
		}
		activity.runOnUiThread(new CountdownTextUpdater(this, textView));
	}
}
