/*
 * Opens the comment screen for the doctor tapped in the expert list, filling the intent from the
 * fragment's doctor list, selected department and office id.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.model.Contact;

final class ExpertDoctorItemClickListener implements AdapterView.OnItemClickListener {
	
	final ExpertDotorsFragment fragment;
	
	ExpertDoctorItemClickListener(ExpertDotorsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// ListView positions count header rows, so the header count is subtracted first: with one
		// header, a tap at position 3 selects doctors index 2.
		int index = (position - fragment.doctorListView.getHeaderViewsCount());
		// A tap on a header gives a negative index, and a tap past the data gives an index at or
		// beyond the size. Both are ignored and nothing is started.
		if (index >= 0 && index < fragment.doctors.size()) {
			Contact contact = (Contact) fragment.doctors.get(index);
			Intent intent = new Intent(fragment.getActivity(), DoctorCommentActivtiy.class);
			// With no selected department, no "titlename" extra is set at all.
			if(fragment.selectedDepartment!=null){
				intent.putExtra("titlename", fragment.selectedDepartment.skinName);
			}
			intent.putExtra("officeId", fragment.officeId);
			intent.putExtra("doctor", contact);
			fragment.startActivity(intent);
		}
	}
}
