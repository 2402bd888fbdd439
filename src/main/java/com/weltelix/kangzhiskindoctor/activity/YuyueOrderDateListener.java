package com.weltelix.kangzhiskindoctor.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class YuyueOrderDateListener implements DatePickerDialog.OnDateSetListener {
	final YuyueOrderActivity activity;

	YuyueOrderDateListener(YuyueOrderActivity yuyueorderactivity) {
		activity = yuyueorderactivity;
	}

	@Override
	public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
		// The month comes from DatePicker zero-based. All three fields are set before updateDateDisplay
		// is called.
		activity.year = i;
		activity.month = j;
		activity.day = k;
		YuyueOrderActivity.updateDateDisplay(activity);
	}
}
