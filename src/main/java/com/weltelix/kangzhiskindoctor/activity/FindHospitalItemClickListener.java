/*
 * Opens DoctorCommentActivtiy for a tapped hospitalList row, which is cast to Contact. listFilter
 * goes under "titlename" and searchKeyword under "officeId".
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Contact;

final class FindHospitalItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final FindHospitalActivity activity;

	FindHospitalItemClickListener(FindHospitalActivity findhospitalactivity) {
		activity = findhospitalactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The header count is subtracted from the position. With two headers, position 2 maps to
		// index 0; anything below 0 or at or beyond hospitalList's size is ignored.
		int j = i - activity.listView.getHeaderViewsCount();
		if (j >= 0 && j < activity.hospitalList.size()) {
			Contact contact = (Contact) activity.hospitalList.get(j);
			Intent intent = new Intent(activity, DoctorCommentActivtiy.class);
			intent.putExtra("titlename", activity.listFilter);
			intent.putExtra("officeId", activity.searchKeyword);
			intent.putExtra("doctor", contact);
			activity.startActivity(intent);
		}
	}
}
