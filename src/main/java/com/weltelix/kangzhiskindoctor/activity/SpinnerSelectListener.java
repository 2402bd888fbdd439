/*
 * Stores the selected time period on the activity.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.util.AppConstants;

final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final SpecialSellYuyueActivity activity;

	SpinnerSelectListener(SpecialSellYuyueActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// The spinner position indexes AppConstants.getTimePeriods() directly, so the spinner's
		// entries must follow that list's order. Clearing the selection keeps the last period.
		activity.period = (String) AppConstants.getTimePeriods().get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
