/*
 * Handles a tap in areaListView. It stores the province name and the adapter's region id on the
 * activity, shows the name in a recolored label, and then calls showFindDoctorTab.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.util.AppConstants;

final class FindYuyuedoctorOfficeClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final FindYuyuedoctorActivity activity;

	FindYuyuedoctorOfficeClickListener(
			FindYuyuedoctorActivity finduyuedoctoractivity) {
		activity = finduyuedoctoractivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The header rows are subtracted from the position, and the result is checked against
		// provincesWithAll, whose index also selects the areaAdapter item.
		int j = i - activity.areaListView.getHeaderViewsCount();
		if (j >= 0 && j < AppConstants.provincesWithAll.length) {
			// areaName is assigned first because the label text is read back from it.
			activity.areaName = AppConstants.provincesWithAll[j];
			activity.areaTextView.setText(activity.areaName);
			activity.areaTextView.setTextColor(Color.parseColor("#a962b8"));
			activity.regId = (String) activity.areaAdapter.getItem(j);
			activity.showFindDoctorTab();
		}
	}
}
