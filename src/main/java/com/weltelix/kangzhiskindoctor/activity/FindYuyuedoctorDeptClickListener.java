/*
 * Handles a tap in the hospital area list. It shows the chosen province name in a recolored label,
 * stores the adapter's item as hospitalRegId, and reloads through showHospitalList.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.util.AppConstants;

final class FindYuyuedoctorDeptClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final FindYuyuedoctorActivity activity;

	FindYuyuedoctorDeptClickListener(
			FindYuyuedoctorActivity finduyuedoctoractivity) {
		activity = finduyuedoctoractivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		int j = i - activity.hospitalAreaListView.getHeaderViewsCount();
		// The bounds check and the label use provincesWithAll, while the id comes from areaAdapter
		// at the same index, so both must keep the same order. For example, index 2 shows
		// provincesWithAll[2] and stores areaAdapter.getItem(2).
		if (j >= 0 && j < AppConstants.provincesWithAll.length) {
			activity.hospitalAreaTextView
					.setText(AppConstants.provincesWithAll[j]);
			activity.hospitalAreaTextView
					.setTextColor(Color.parseColor("#a962b8"));
			activity.hospitalRegId = (String) activity.areaAdapter.getItem(j);
			FindYuyuedoctorActivity.showHospitalList(activity);
		}
	}
}
