/*
 * Clicking the second pinned post opens PostCommentReplysActivity with topPosts entry 1 and the
 * team name, so topPosts needs at least two entries.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

final class TeamSecondPostClickListener implements View.OnClickListener {
	final TeamPostActivity activity;

	TeamSecondPostClickListener(TeamPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PostCommentReplysActivity.class);
		// The cast selects the Serializable overload of putExtra.
		intent.putExtra("post", (Serializable) activity.topPosts.get(1));
		intent.putExtra("team_name", activity.team.name);
		activity.startActivity(intent);
	}
}
