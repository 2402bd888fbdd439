/*
 * Opens the comment screen for one doctor when its view is tapped. The intent is built from the
 * fragment's activity and carries the doctor's nickname as "titlename" and the DetailedContact
 * itself under "doctor".
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.model.DetailedContact;

final class DoctorDetailClickListener implements View.OnClickListener {

	final RaiseQuestionBaiduResultFragment fragment;
	
	private final DetailedContact doctor;
	
	DoctorDetailClickListener(RaiseQuestionBaiduResultFragment fragment, 
			DetailedContact doctor) {
		this.fragment = fragment;
		this.doctor = doctor;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.activity, DoctorCommentActivtiy.class);
		intent.putExtra("titlename", this.doctor.nickname);
		intent.putExtra("officeId", this.doctor.avatarUrl);
		intent.putExtra("doctor", this.doctor);
		fragment.startActivity(intent);
	}
}
