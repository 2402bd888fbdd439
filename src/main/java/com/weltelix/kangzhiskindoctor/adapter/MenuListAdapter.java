/*
 * Shows a label array as a menu list, while getItem hands back the parallel value at the same
 * index.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;

public final class MenuListAdapter extends BaseAdapter {
	Context context;
	String labels[];
	String values[];

	public MenuListAdapter(Context context, String[] labels, String[] values) {
		this.context = context;
		this.labels = labels;
		this.values = values;
	}

	@Override
	public final int getCount() {
		// Count follows labels, so values must be at least as long for getItem to stay in range.
		return labels.length;
	}

	@Override
	public final Object getItem(int position) {
		return values[position];
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_layout, parent, false);
		TextView officeName = (TextView) convertView.findViewById(R.id.office_name1);
		officeName.setText(labels[position]);
		return convertView;
	}
}
