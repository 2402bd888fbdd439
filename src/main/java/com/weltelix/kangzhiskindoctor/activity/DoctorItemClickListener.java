/*
 * Opens DoctorCommentActivtiy for a tapped doctor row. It passes the activity's titleName and
 * officeId along with the chosen Contact as extras.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Contact;

final class DoctorItemClickListener implements AdapterView.OnItemClickListener {
	final DoctorActivity activity;

	DoctorItemClickListener(DoctorActivity doctoractivity) {
		activity = doctoractivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// List positions include header rows, so the header count is subtracted first. With one
		// header, position 1 maps to doctors index 0; taps on the header (-1) or past the last
		// doctor are ignored.
		int j = i - activity.listView.getHeaderViewsCount();
		if (j >= 0 && j < activity.doctors.size()) {
			Contact contact = (Contact) activity.doctors.get(j);
			Intent intent = new Intent(activity, DoctorCommentActivtiy.class);
			intent.putExtra("titlename", activity.titleName);
			intent.putExtra("officeId", activity.officeId);
			intent.putExtra("doctor", contact);
			activity.startActivity(intent);
		}
	}
	
}
