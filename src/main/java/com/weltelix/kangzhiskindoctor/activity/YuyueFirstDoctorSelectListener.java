/*
 * Sets officeName and officeId from the SkinItem found at the selected position of officeAdapter.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.SkinItem;

final class YuyueFirstDoctorSelectListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	final YuyueFirstActivity activity;

	YuyueFirstDoctorSelectListener(YuyueFirstActivity yuyuefirstactivity) {
		activity = yuyuefirstactivity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// Position 0 is skipped, so the previously chosen office is kept. Any other position is
		// cast to SkinItem, which the adapter must hold there.
		if (i != 0) {
			SkinItem skinitem = (SkinItem) activity.officeAdapter.getItem(i);
			activity.officeName = skinitem.skinName;
			activity.officeId = skinitem.skinId;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
