/*
 * Stores the picked hour and minute; the hour is 0–23, as TimePicker reports it. Unlike the date
 * listener, this triggers no display update.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class YuyueFirstTimeListener implements TimePickerDialog.OnTimeSetListener {
	final YuyueFirstActivity activity;

	YuyueFirstTimeListener(YuyueFirstActivity yuyuefirstactivity) {
		activity = yuyuefirstactivity;
	}

	@Override
	public final void onTimeSet(TimePicker timepicker, int i, int j) {
		activity.hour = i;
		activity.minute = j;
	}
}
