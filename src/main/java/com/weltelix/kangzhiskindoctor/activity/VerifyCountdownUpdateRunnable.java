/*
 * Per-tick UI work for VerifyCountdownTask. It updates the activity's noReceiveCodeView and its
 * canResend flag from the timer's remainingSeconds, and it stops the timer once the count reaches
 * zero.
 */
package com.weltelix.kangzhiskindoctor.activity;

final class VerifyCountdownUpdateRunnable implements Runnable {
	final VerifyCountdownTask timer;

	VerifyCountdownUpdateRunnable(VerifyCountdownTask verifycountdowntask) {
		timer = verifycountdowntask;
	}

	@Override
	public final void run() {
		// Each tick shows the count and then decrements it: at 60 it shows 60 and leaves 59. The
		// 60 tick disables resend; 0 stops the timer and enables it again.
		if (timer.remainingSeconds == 0) {
			// The timer is cancelled before the text and flag are reset, so no further ticks are
			// scheduled after resend is enabled again.
			timer.cancel();
			timer.activity.noReceiveCodeView.setText("重新发送");
			timer.activity.canResend = true;
		} else if (timer.remainingSeconds == 60) {
			timer.activity.noReceiveCodeView.setText((new StringBuilder(
					"收不到验证码？")).append('(')
					.append(timer.remainingSeconds--)
					.append("秒)").toString());
			timer.activity.canResend = false;
		} else {
			timer.activity.noReceiveCodeView.setText((new StringBuilder(
					"收不到验证码？")).append('(')
					.append(timer.remainingSeconds--)
					.append("秒)").toString());
		}
	}
}
