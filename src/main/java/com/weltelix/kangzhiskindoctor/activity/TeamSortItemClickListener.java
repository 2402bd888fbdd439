package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles item clicks on the team sort list and keeps the owning activity to reach its list view.
 */
final class TeamSortItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final TeamSortActivity activity;

	TeamSortItemClickListener(TeamSortActivity teamsortactivity) {
		activity = teamsortactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// only the header count is read; the click itself opens nothing
		activity.listView.getHeaderViewsCount();
	}
}
