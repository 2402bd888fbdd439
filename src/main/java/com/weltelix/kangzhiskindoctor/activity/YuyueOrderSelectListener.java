/*
 * Sets period to the entry of AppConstants.getTimePeriods() at the selected position. The
 * spinner's items must follow the same order as that list, so position 1 yields its second entry.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.util.AppConstants;

final class YuyueOrderSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
	final YuyueOrderActivity activity;

	YuyueOrderSelectListener(YuyueOrderActivity yuyueorderactivity) {
		activity = yuyueorderactivity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		activity.period = (String) AppConstants.getTimePeriods().get(i);
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
