/*
 * Caches one post row's views for TeamPostListAdapter; the byte constructor ignores its argument
 * and forwards to the private one.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class TeamPostViewHolder {
	final TeamPostListAdapter adapter;

	private TeamPostViewHolder(TeamPostListAdapter adapter) {
		this.adapter = adapter;
	}

	TeamPostViewHolder(TeamPostListAdapter adapter, byte unused) {
		this(adapter);
	}

	TextView titleView;
	TextView contentView;
	TextView posterView;
	TextView replysView;
	ImageView imageView;
	TextView timeView;
}
