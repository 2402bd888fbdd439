/*
 * Applies a region picked from the region popup. The label and icon always update, but the sale
 * list is cleared and reloaded only when the code differs from regId, and the popup closes either
 * way.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.util.AppConstants;

final class SpecialSellingCategoryClickListener implements AdapterView.OnItemClickListener {
	final SpecialSellingFragment fragment;

	SpecialSellingCategoryClickListener(SpecialSellingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.regionIcon.setImageResource(R.drawable.sel_pic_sled);
		fragment.regionText.setText(AppConstants.provinces[position]);
		if (!AppConstants.regionCodes[position].equals(fragment.regId)) {
			fragment.regId = AppConstants.regionCodes[position];
			fragment.resetPage();
			fragment.saleList.clear();
			fragment.loadSaleList();
			// Notifying after the clear makes the list redraw without the old region's rows.
			fragment.saleAdapter.notifyDataSetChanged();
		}
		if (fragment.regionPopup.isShowing()) {
			fragment.regionPopup.dismiss();
		}
	}
}
