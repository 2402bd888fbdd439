/*
 * Caches a case row's index, title, count and image container views so that recycled rows skip
 * findViewById.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CaseViewHolder {
	final CaseListAdapter adapter;

	CaseViewHolder(CaseListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView indexView;
	TextView titleView;
	TextView imageCountView;
	LinearLayout imageLayout;
}
