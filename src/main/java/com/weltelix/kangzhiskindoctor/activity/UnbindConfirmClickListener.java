/*
 * Dialog button handler that calls the settings activity's unbindAccount, whatever button value
 * arrives in which.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.DialogInterface;

final class UnbindConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	UnbindConfirmClickListener(PersonCenterSecondSettingActivity activity) {
		this.activity = activity;
	}

	final PersonCenterSecondSettingActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.unbindAccount();
	}
}
