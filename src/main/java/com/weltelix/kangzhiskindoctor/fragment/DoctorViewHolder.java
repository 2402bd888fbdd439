/*
 * Holds the views of one doctor row so DoctorListAdapter can refill a recycled row without looking
 * them up again.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class DoctorViewHolder {
	final DoctorListAdapter adapter;
	ImageView headImage;
	TextView nameView;
	TextView countView;
	TextView specialtyView;
	TextView officeView;
	TextView levelView;
	TextView jobsView;

	DoctorViewHolder(DoctorListAdapter adapter) {
		this.adapter = adapter;
	}
}
