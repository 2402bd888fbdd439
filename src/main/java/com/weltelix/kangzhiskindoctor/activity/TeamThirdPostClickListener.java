/*
 * Clicking the third pinned post opens PostCommentReplysActivity with topPosts entry 2 and the
 * team name, so topPosts needs at least three entries.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

final class TeamThirdPostClickListener implements View.OnClickListener {
	final TeamPostActivity activity;

	TeamThirdPostClickListener(TeamPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PostCommentReplysActivity.class);
		// The cast selects the Serializable overload of putExtra.
		intent.putExtra("post", (Serializable) activity.topPosts.get(2));
		intent.putExtra("team_name", activity.team.name);
		activity.startActivity(intent);
	}
}
