/*
 * Runs one countdown tick on the UI thread by writing the remaining count plus a suffix into
 * noReceiveCodeView and then decrementing maxCount.
 */
package com.weltelix.kangzhiskindoctor.activity;

final class CountdownUpdateRunnable implements Runnable {

	final CountdownTask task;
	CountdownUpdateRunnable(CountdownTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		// At zero the task cancels itself, the label text is replaced and canResend becomes true,
		// so a resend is allowed again.
		if(task.maxCount == 0) {
			task.cancel();
			task.activity.noReceiveCodeView.setText("\u91cd\u65b0\u53d1\u9001");
			task.activity.canResend = true;
		}
		else if(task.maxCount == 60) {
			StringBuilder mess = new StringBuilder();
			mess.append(task.maxCount--).append("\u79d2");
			task.activity.noReceiveCodeView.setText(mess.toString());
			task.activity.canResend = false;
		}
		else {
			StringBuilder mess = new StringBuilder();
			mess.append(task.maxCount--).append("\u79d2");
			task.activity.noReceiveCodeView.setText(mess.toString());
		}
	}

}
