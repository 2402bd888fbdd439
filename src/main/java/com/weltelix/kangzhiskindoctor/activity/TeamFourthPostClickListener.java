/*
 * Clicking the fourth pinned post opens PostCommentReplysActivity with topPosts entry 3 and the
 * team name, so topPosts needs at least four entries.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

final class TeamFourthPostClickListener implements View.OnClickListener {
	final TeamPostActivity activity;

	TeamFourthPostClickListener(TeamPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PostCommentReplysActivity.class);
		// The cast selects the Serializable overload of putExtra.
		intent.putExtra("post", (Serializable) activity.topPosts.get(3));
		intent.putExtra("team_name", activity.team.name);
		activity.startActivity(intent);
	}
}
