/*
 * Handles a team row's join or leave button: it remembers the team in the activity's groupsById
 * map, then posts a joinOrOut request whose URL is REQUEST_URL plus an action parameter.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;

import com.weltelix.kangzhiskindoctor.model.Notice;
import com.weltelix.kangzhiskindoctor.task.RequestTask;

final class JoinOrOutClickListener implements View.OnClickListener {
	JoinOrOutClickListener(TeamListAdapter adapter, Notice team) {
		this.adapter = adapter;
		this.team = team;
	}

	private final Notice team;
	final TeamListAdapter adapter;

	@Override
	public final void onClick(View v) {
		// Keyed by team.name, the same value sent as group_id in the request body.
		adapter.activity.groupsById.put(team.name, team);
		new RequestTask(adapter.activity, "joinOrOut").execute(new String[] {
				(new StringBuilder(String.valueOf(PersonCenterFirstTeamActivity.REQUEST_URL))).append("&").toString()
						+ "action=joinOrOut", TeamListAdapter.buildJoinOrOutJson(team.name) });
	}
}
