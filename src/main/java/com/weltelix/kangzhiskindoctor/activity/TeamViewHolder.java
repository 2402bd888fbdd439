/*
 * Holds the five views of a team row so TeamListAdapter can rebind a recycled row without
 * searching for them again.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class TeamViewHolder {
	public ImageView photo;
	public TextView name;
	public TextView post;
	public TextView member;
	public TextView exit;
	final TeamListAdapter adapter;

	TeamViewHolder(TeamListAdapter teamlistadapter) {
		adapter = teamlistadapter;
	}

}
