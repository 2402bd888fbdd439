/*
 * Lists the region names in AppConstants.provinces as plain padded text rows, while getItem
 * returns the matching entry of AppConstants.regionCodes. The two arrays are read in parallel, so
 * regionCodes must be at least as long as provinces.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;

final class SpecialSellingCategoryAdapter extends BaseAdapter {
	final SpecialSellingFragment fragment;

	SpecialSellingCategoryAdapter(SpecialSellingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return AppConstants.provinces.length;
	}

	@Override
	public Object getItem(int position) {
		return AppConstants.regionCodes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// Rows are built in code, not inflated; a recycled view is cast back to TextView, so this
		// list must only hold views made here.
		if (convertView == null) {
			tv = new TextView(fragment.getActivity());
			tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tv.setPadding(ResponseParser.dpToPx(10.0F, fragment.getActivity()), ResponseParser.dpToPx(12.0F, fragment.getActivity()), ResponseParser.dpToPx(10.0F, fragment.getActivity()),
					ResponseParser.dpToPx(12.0F, fragment.getActivity()));
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(AppConstants.provinces[position]);
		return tv;
	}
}
