/*
 * Shows a modal binding progress dialog and stores it in the activity's progressDialog2 field; as
 * a Runnable, this can be posted to run on the UI thread.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.ProgressDialog;

final class ShowBindingProgressRunnable implements Runnable {
	ShowBindingProgressRunnable(PersonCenterSecondSettingActivity activity) {
		this.activity = activity;
	}

	final PersonCenterSecondSettingActivity activity;

	@Override
	public final void run() {
		activity.progressDialog2 = ProgressDialog.show(activity, "提示", "绑定中，请稍后...");
	}

}
