/*
 * Handles a tap in keshiListView. The chosen SkinItem becomes dataModel, its name fills the
 * recolored label, and its id and name become officeId and officeName before showFindDoctorTab
 * runs.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.SkinItem;

final class FindYuyuedoctorTimeClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final FindYuyuedoctorActivity activity;

	FindYuyuedoctorTimeClickListener(
			FindYuyuedoctorActivity finduyuedoctoractivity) {
		activity = finduyuedoctoractivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		int j = i - activity.keshiListView.getHeaderViewsCount();
		if (j >= 0 && j < activity.keshiList.size()) {
			// dataModel must be assigned first because the following lines read from it. With one
			// header, position 1 selects keshiList[0].
			activity.dataModel = (SkinItem) activity.keshiList.get(j);
			activity.keshiTextView.setText(activity.dataModel.skinName);
			activity.keshiTextView.setTextColor(Color.parseColor("#a962b8"));
			activity.officeId = activity.dataModel.skinId;
			activity.officeName = activity.dataModel.skinName;
			activity.showFindDoctorTab();
		}
	}
}
