/*
 * Shows Region names in plain text rows, beginning with a prompt entry created in the constructor.
 * A batch of regions is added with addSelectableItems and remembered, so removeSelectableItems can
 * take that batch back out. Item ids come from each region's numeric id, or from the position for
 * entries without one, such as the prompt.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.Region;
import com.weltelix.library.base.util.ResponseParser;

import java.util.ArrayList;

public final class SelectableItemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private ArrayList selectableItems = new ArrayList();

	public SelectableItemAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
		Region region = new Region();
		// The prompt has no regionId, so getItemId falls back to its position, 0.
		region.regionName = "请选择";
		items.add(region);
	}

	/**
	 * removeAll compares with equals, so it removes every element matching the remembered batch.
	 * Only the latest batch is tracked.
	 */
	public final void removeSelectableItems() {
		items.removeAll(selectableItems);
		notifyDataSetChanged();
	}

	public final void addSelectableItems(ArrayList newItems) {
		this.selectableItems = newItems;
		this.items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		if (((Region) items.get(position)).regionId == null) {
			return position;
		} else {
			// regionId must be a decimal number, otherwise parseLong throws NumberFormatException.
			return Long.parseLong(((Region) items.get(position)).regionId);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (convertView != null) {
			textView = (TextView) convertView;
		} else {
			int padding = ResponseParser.dpToPx(5.0F, this.context);
			textView = new TextView(this.context);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
			// 3 is the value of Gravity.LEFT.
			textView.setGravity(3);
			textView.setTextColor(Color.parseColor("#000000"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
			textView.setPadding(padding, padding, 0, padding);
		}
		Region region = (Region) items.get(position);
		textView.setText(region.regionName);
		return (View) textView;
	}
}
