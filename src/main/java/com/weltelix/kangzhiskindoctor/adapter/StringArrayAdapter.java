/*
 * Presents a label array in list rows built in code, with black left-aligned text and computed
 * padding. getItem returns the parallel value for each position.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelix.library.base.util.ResponseParser;

public final class StringArrayAdapter extends BaseAdapter {
	Context context;
	String labels[];
	String values[];

	public StringArrayAdapter(Context context, String[] labels, String[] values) {
		this.context = context;
		this.labels = labels;
		this.values = values;
	}

	@Override
	public final int getCount() {
		// Count follows labels; values must be at least as long, or getItem throws
		// ArrayIndexOutOfBoundsException.
		return labels.length;
	}

	@Override
	public final Object getItem(int position) {
		return values[position];
	}

	@Override
	public final long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView != null) {
			textView = (TextView) convertView;
		} else {
			int padding = ResponseParser.dpToPx(5.0F, context);
			textView = new TextView(context);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.LEFT);
			// Left padding is computed from 15.0 and top and bottom from 5.0, with right padding
			// 0.
			textView.setPadding(ResponseParser.dpToPx(15.0F, context), padding, 0, padding);
			textView.setTextColor(Color.parseColor("#000000"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		}
		textView.setText(labels[position]);
		return (View) textView;
	}
}
