/*
 * Opens DoctorCommentActivtiy for one doctor when the view is clicked, passing the whole doctor
 * object along with two of its fields.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.DetailedContact;

final class DoctorCommentClickListener implements View.OnClickListener {
	final SpecialSellingContentActivity activity;
	private final DetailedContact doctor;

	DoctorCommentClickListener(SpecialSellingContentActivity activity,
			DetailedContact doctor) {
		this.activity = activity;
		this.doctor = doctor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DoctorCommentActivtiy.class);
		intent.putExtra("doctor", doctor);
		intent.putExtra("titlename", doctor.nickname);
		// The officeId extra is filled from the doctor's avatarUrl field, and titlename from its
		// nickname.
		intent.putExtra("officeId", doctor.avatarUrl);
		activity.startActivity(intent);
	}
}
