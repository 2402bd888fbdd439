/*
 * Opens the post screen for a tapped team, passing the team object itself as the team extra.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Notice;

final class TeamItemClickListener implements AdapterView.OnItemClickListener {
	TeamItemClickListener(PersonCenterFirstTeamActivity activity) {
		this.activity = activity;
	}

	final PersonCenterFirstTeamActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		if (id != -1) {
			// Uses the row id rather than the position: TeamListAdapter's getItemId returns the
			// adapter index, so any header offset is already removed and header taps arrive as -1.
			Notice item = (Notice) activity.groupAdapter.getItem((int) id);
			Intent intent = new Intent(activity, TeamPostActivity.class);
			intent.putExtra("team", item);
			activity.startActivity(intent);
		}
	}

}
