/*
 * Stores the date picked in the dialog into the activity's year, month and day fields, then calls
 * the static updateDateDisplay to show it.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class SpecialSellDateListener implements DatePickerDialog.OnDateSetListener {

	final SpecialSellYuyueActivity activity;
	SpecialSellDateListener(SpecialSellYuyueActivity specialsellyuyueactivity) {
		super();
		activity = specialsellyuyueactivity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.year = year;
		// DatePickerDialog gives a zero-based month, so January is stored as 0.
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
		SpecialSellYuyueActivity.updateDateDisplay(activity);
	}

}
