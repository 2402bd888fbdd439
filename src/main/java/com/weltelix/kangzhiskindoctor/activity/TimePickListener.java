/*
 * Copies the time chosen in a TimePickerDialog onto the activity, where hourOfDay runs from 0 to
 * 23 and minute from 0 to 59.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimePickListener implements TimePickerDialog.OnTimeSetListener {
	final SpecialSellYuyueActivity activity;

	TimePickListener(SpecialSellYuyueActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.hour = hourOfDay;
		activity.minute = minute;
	}
}
