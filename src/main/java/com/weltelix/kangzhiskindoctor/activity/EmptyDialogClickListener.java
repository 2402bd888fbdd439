/*
 * Dialog click listener for the settings activity whose onClick body is empty, so a click triggers
 * no action of its own.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
	EmptyDialogClickListener(PersonCenterSecondSettingActivity activity) {
		this.activity = activity;
	}

	final PersonCenterSecondSettingActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
