/*
 * Opens HosptialDetailActivity for a tapped hospital row, passing its TagInfo under "hospital".
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.TagInfo;

final class FindYuyuedoctorHospitalClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final FindYuyuedoctorActivity activity;

	FindYuyuedoctorHospitalClickListener(
			FindYuyuedoctorActivity finduyuedoctoractivity) {
		activity = finduyuedoctoractivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The header count is subtracted from the position. With one header, position 1 maps to
		// hospitalList[0]; header taps and rows past the list do nothing.
		int j = i - activity.hospitalListView.getHeaderViewsCount();
		if (j >= 0 && j < activity.hospitalList.size()) {
			TagInfo taginfo = (TagInfo) activity.hospitalList.get(j);
			Intent intent = new Intent(activity, HosptialDetailActivity.class);
			intent.putExtra("hospital", taginfo);
			activity.startActivity(intent);
		}
	}
}
