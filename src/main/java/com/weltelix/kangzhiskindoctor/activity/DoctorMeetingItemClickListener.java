/*
 * Opens DoctorCommentActivtiy for a tapped doctor. The activity's category goes under "titlename",
 * its keyword under "officeId", and the Contact under "doctor".
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Contact;

final class DoctorMeetingItemClickListener implements
		AdapterView.OnItemClickListener {
	final DoctorMeetingActivity activity;

	DoctorMeetingItemClickListener(DoctorMeetingActivity doctormeetingactivity) {
		activity = doctormeetingactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The header count is subtracted from the position. With one header, position 1 maps to
		// doctors index 0; header taps give -1 and rows past the list fail the size check, so both
		// do nothing.
		int j = i - activity.listView.getHeaderViewsCount();
		if (j >= 0 && j < activity.doctors.size()) {
			Contact contact = (Contact) activity.doctors.get(j);
			Intent intent = new Intent(activity, DoctorCommentActivtiy.class);
			intent.putExtra("titlename", activity.category);
			intent.putExtra("officeId", activity.keyword);
			intent.putExtra("doctor", contact);
			activity.startActivity(intent);
		}
	}
}
