/*
 * Stores the picked hour and minute on YuyueOrderActivity, then calls the static updateTime, which
 * takes no activity argument.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class YuyueOrderTimeListener implements TimePickerDialog.OnTimeSetListener {
	final YuyueOrderActivity activity;

	YuyueOrderTimeListener(YuyueOrderActivity yuyueorderactivity) {
		activity = yuyueorderactivity;
	}

	@Override
	public final void onTimeSet(TimePicker timepicker, int i, int j) {
		activity.hour = i;
		activity.minute = j;
		YuyueOrderActivity.updateTime();
	}
}
