/*
 * Opens the doctor comment screen for a tapped doctor row, passing that row's contact along with a
 * fixed title and office id.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.model.DetailedContact;

final class DoctorCommentClickListener implements AdapterView.OnItemClickListener {
	final SkinBeautyDoctorFragment fragment;

	DoctorCommentClickListener(SkinBeautyDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows count in the click position, so they are subtracted first: with one header,
		// position 3 picks adapter item 2 and a header click gives -1 and is ignored.
		position -= fragment.listView.getHeaderViewsCount();
		if (position >= 0) {
			Intent it = new Intent(fragment.getActivity(), DoctorCommentActivtiy.class);
			DetailedContact c = (DetailedContact) fragment.adapter.getItem(position);
			it.putExtra("titlename", "皮肤美容");
			it.putExtra("officeId", "20");
			it.putExtra("doctor", c);
			fragment.startActivity(it);
		}
	}
}
