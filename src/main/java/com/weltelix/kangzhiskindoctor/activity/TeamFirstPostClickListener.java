/*
 * Clicking the first pinned post opens PostCommentReplysActivity with topPosts entry 0 and the
 * team name; topPosts must hold at least one entry when this is clicked.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

final class TeamFirstPostClickListener implements View.OnClickListener {
	final TeamPostActivity activity;

	TeamFirstPostClickListener(TeamPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PostCommentReplysActivity.class);
		// The cast selects the Serializable overload of putExtra.
		intent.putExtra("post", (Serializable) activity.topPosts.get(0));
		intent.putExtra("team_name", activity.team.name);
		activity.startActivity(intent);
	}
}
