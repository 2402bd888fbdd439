/*
 * Posted by SellCountdownTask to the UI thread, it shows the task's text as read when it runs, not
 * when it was created.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.TextView;

final class CountdownTextUpdater implements Runnable {
	final SellCountdownTask task;
	private final TextView textView;

	CountdownTextUpdater(SellCountdownTask task, TextView textView) {
		this.task = task;
		this.textView = textView;
	}

	@Override
	public final void run() {
		textView.setText(task.text);
	}
}
