/*
 * Opens DoctorCommentActivtiy for a tapped doctor. It passes the Contact, the activity's year,
 * officeName and officeId, and the "time" extra this activity itself was started with.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Contact;

final class FindYuyuedoctorDoctorClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final FindYuyuedoctorActivity activity;

	FindYuyuedoctorDoctorClickListener(
			FindYuyuedoctorActivity finduyuedoctoractivity) {
		activity = finduyuedoctoractivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The header count is subtracted from the position, so with one header, position 1 picks
		// doctorList[0]; out-of-range taps are dropped.
		int j = i - activity.doctorListView.getHeaderViewsCount();
		if (j >= 0 && j < activity.doctorList.size()) {
			Contact contact = (Contact) activity.doctorList.get(j);
			Intent intent = new Intent(activity, DoctorCommentActivtiy.class);
			intent.putExtra("doctor", contact);
			intent.putExtra("year", activity.year);
			// The incoming "time" extra is forwarded unchanged; when it is absent, -1 is passed
			// on.
			intent.putExtra("time", activity.getIntent().getIntExtra("time",
					-1));
			intent.putExtra("titlename", activity.officeName);
			intent.putExtra("officeId", activity.officeId);
			activity.startActivity(intent);
		}
	}
}
