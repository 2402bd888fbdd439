package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.model.DetailedContact;

/**
 * Opens the comment screen for one doctor, titled with the doctor's nickname, and passes the
 * doctor object as an extra.
 */
final class DoctorDetailClickListener implements View.OnClickListener {

	final RaiseQuestionBaiduResultFragment fragment;
	
	private final DetailedContact doctor;
	
	DoctorDetailClickListener(RaiseQuestionBaiduResultFragment paramRaiseQuestionBaiduResultFragment, 
			DetailedContact paramDetailedContact) {
		this.fragment = paramRaiseQuestionBaiduResultFragment;
		this.doctor = paramDetailedContact;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent(fragment.activity, DoctorCommentActivtiy.class);
		localIntent.putExtra("titlename", this.doctor.nickname);
		localIntent.putExtra("officeId", this.doctor.avatarUrl);
		localIntent.putExtra("doctor", this.doctor);
		fragment.startActivity(localIntent);
	}
}
