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
		// Positions include header views; subtracting them indexes skinList, and the bounds check
		// ignores header and trailing rows.
		int idx = position - fragment.listView.getHeaderViewsCount();
		if (idx >= 0 && idx < fragment.skinList.size()) {
			fragment.selectedSkin = (SkinItem) fragment.skinList.get(idx);
			fragment.skinNameView.setText(fragment.selectedSkin.skinName);
			fragment.skinNameView.setTextColor(Color.parseColor("#a962b8"));
			fragment.skinId = fragment.selectedSkin.skinId;
			// Reload only after skinId holds the new selection.
			fragment.refresh();
		}
	}
}
