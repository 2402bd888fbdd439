/*
 * Opens the sale detail screen for a tapped sale row, sending its id, its province and the
 * fragment's currently selected regId.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.SpecialSellingContentActivity;
import com.weltelix.kangzhiskindoctor.model.SaleItem;

final class SpecialSellingItemClickListener implements AdapterView.OnItemClickListener {
	final SpecialSellingFragment fragment;

	SpecialSellingItemClickListener(SpecialSellingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		position -= fragment.listView.getHeaderViewsCount();
		// Header rows are subtracted first: with one header, position 0 becomes -1 and is ignored,
		// and any index past saleList is dropped too.
		if (position >= 0 && position < fragment.saleList.size()) {
			SaleItem item = (SaleItem) fragment.saleList.get(position);
			Intent it = new Intent(fragment.getActivity(), SpecialSellingContentActivity.class);
			it.putExtra("id", item.id);
			it.putExtra("regId", fragment.regId);
			it.putExtra("province", item.province);
			fragment.startActivity(it);
		}
	}
}
