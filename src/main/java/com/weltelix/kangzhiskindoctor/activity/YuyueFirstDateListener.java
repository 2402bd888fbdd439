/*
 * Copies the picked date into year, month and day, then calls updateDate. The month stays
 * zero-based as DatePicker reports it, so March arrives as 2.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class YuyueFirstDateListener implements DatePickerDialog.OnDateSetListener {
	final YuyueFirstActivity activity;

	YuyueFirstDateListener(YuyueFirstActivity yuyuefirstactivity) {
		activity = yuyuefirstactivity;
	}

	@Override
	public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
		activity.year = i;
		activity.month = j;
		activity.day = k;
		activity.updateDate();
	}
}
