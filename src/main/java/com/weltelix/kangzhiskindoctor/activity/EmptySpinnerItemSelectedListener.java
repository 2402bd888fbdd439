/*
 * Spinner listener for the personal data screen with empty bodies for both callbacks, so choosing
 * an item changes nothing beyond the spinner's own display.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

final class EmptySpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	EmptySpinnerItemSelectedListener(PersonCenterSecondMyDataActivity activity) {
		this.activity = activity;
	}

	final PersonCenterSecondMyDataActivity activity;

	@Override
	public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview) {
	}
}
