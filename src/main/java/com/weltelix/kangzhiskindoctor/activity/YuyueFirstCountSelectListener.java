/*
 * Records the selected spinner position as selectedTime. The raw index is stored, so position 0
 * counts as a choice too, and clearing the selection changes nothing.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

final class YuyueFirstCountSelectListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	final YuyueFirstActivity activity;

	YuyueFirstCountSelectListener(YuyueFirstActivity yuyuefirstactivity) {
		activity = yuyuefirstactivity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		activity.selectedTime = i;
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
