/*
 * Makes a tapped department row the selected department, shows its name in the department label in
 * a highlight colour, stores its skin id as the office id and refreshes.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.SkinItem;

final class ExpertDoctorsItemClickListener implements AdapterView.OnItemClickListener {
	final ExpertDotorsFragment fragment;

	ExpertDoctorsItemClickListener(ExpertDotorsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int idx = position - fragment.departmentListView.getHeaderViewsCount();
		// A header click gives a negative index, and any index past the department list is ignored
		// too.
		if (idx >= 0 && idx < fragment.departments.size()) {
			fragment.selectedDepartment = (SkinItem) fragment.departments.get(idx);
			fragment.departmentText.setText(fragment.selectedDepartment.skinName);
			fragment.departmentText.setTextColor(Color.parseColor("#a962b8"));
			fragment.officeId = fragment.selectedDepartment.skinId;
			fragment.onRefresh();
		}
	}
}
