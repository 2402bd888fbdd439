/*
 * Applies a category picked from the project popup's expandable list: the child's name serves as
 * the category id compared with cateId, while its code is what the label shows.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.model.BaseItem;
import com.weltelix.kangzhiskindoctor.model.SpecialItemGroup;

final class SpecialSellingChildClickListener implements ExpandableListView.OnChildClickListener {
	final SpecialSellingFragment fragment;

	SpecialSellingChildClickListener(SpecialSellingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		String child = ((BaseItem) ((SpecialItemGroup) fragment.categories.get(groupPosition)).children.get(childPosition)).name;
		fragment.projectIcon.setImageResource(R.drawable.sel_pic_sled);
		fragment.projectText.setText(((BaseItem) ((SpecialItemGroup) fragment.categories.get(groupPosition)).children.get(childPosition)).code);
		// Picking the current category again skips the reset and reload and only closes the popup.
		if (!child.equals(fragment.cateId)) {
			fragment.cateId = child;
			fragment.resetPage();
			fragment.saleList.clear();
			fragment.loadSaleList();
			fragment.saleAdapter.notifyDataSetChanged();
		}
		if (fragment.projectPopup.isShowing()) {
			fragment.projectPopup.dismiss();
		}
		// Returning true marks the click as handled.
		return true;
	}
}
