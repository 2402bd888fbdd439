/*
 * Shows strings in code-built text rows from one of two sources, a String array or an ArrayList,
 * chosen by constructor. Whenever labels is set it wins in both getCount and getView, so the list
 * source is used only through the first constructor.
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

import java.util.ArrayList;

public final class StringListAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	String labels[];

	/**
	 * Leaves labels null, so the list drives both count and text. Each element must be a
	 * CharSequence, or the cast in getView throws ClassCastException.
	 */
	public StringListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public StringListAdapter(Context context, String[] labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public final int getCount() {
		return labels != null ? labels.length : items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for every position, so callers must keep their own data.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		// All rows share id 0.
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
			textView.setPadding(ResponseParser.dpToPx(15.0F, context), padding, 0, padding);
			textView.setTextColor(Color.parseColor("#000000"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		}
		if (labels != null) {
			textView.setText(labels[position]);
		} else {
			textView.setText((CharSequence) (items.get(position)));
		}
		return (View) textView;
	}
}
