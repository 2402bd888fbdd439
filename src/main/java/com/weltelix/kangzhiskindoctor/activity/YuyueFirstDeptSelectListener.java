/*
 * Stores the selected region's code and name on YuyueFirstActivity, read from two parallel arrays
 * by the spinner position.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.util.AppConstants;

final class YuyueFirstDeptSelectListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	final YuyueFirstActivity activity;

	YuyueFirstDeptSelectListener(YuyueFirstActivity yuyuefirstactivity) {
		activity = yuyuefirstactivity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// Position 0 is skipped, leaving the previous areaId and areaName in place. Position 3
		// sets both from index 3 of the two arrays, which must share the spinner's order.
		if (i != 0) {
			activity.areaId = AppConstants.regionCodesWithEmpty[i];
			activity.areaName = AppConstants.provincesWithPrompt[i];
		}
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
