package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.model.Contact;

final class ExpertDoctorItemClickListener implements AdapterView.OnItemClickListener {
	
	final ExpertDotorsFragment fragment;
	
	ExpertDoctorItemClickListener(ExpertDotorsFragment paramExpertDotorsFragment) {
		fragment = paramExpertDotorsFragment;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long paramLong) {
		// List positions count header views, so they are subtracted to index doctors. Taps on
		// headers or past the end do nothing.
		int len = (position - fragment.listView.getHeaderViewsCount());
		if (len >= 0 && len < fragment.doctors.size()) {
			Contact contact = (Contact) fragment.doctors.get(len);
			Intent intent = new Intent(fragment.context, DoctorCommentActivtiy.class);
			// titlename is set only when a department is known.
			if(fragment.department!=null){
				intent.putExtra("titlename", fragment.department.label);
			}
			intent.putExtra("officeId", fragment.officeId);
			intent.putExtra("doctor", contact);
			fragment.startActivity(intent);
		}
	}
}
