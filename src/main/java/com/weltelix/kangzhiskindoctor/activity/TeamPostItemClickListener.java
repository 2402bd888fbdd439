/*
 * Opens PostCommentReplysActivity for the post behind the clicked list row.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Post;

final class TeamPostItemClickListener implements AdapterView.OnItemClickListener {
	final TeamPostActivity activity;

	TeamPostItemClickListener(TeamPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (id == -1) {
			return;
		}
		// Uses id instead of position. When the adapter's getItemId returns the position, as
		// TeamPostListAdapter's does, id is already the data index with headers excluded, and
		// header rows report -1.
		Post post = (Post) activity.adapter.getItem((int) id);
		Intent intent = new Intent(activity, PostCommentReplysActivity.class);
		intent.putExtra("post", post);
		activity.startActivity(intent);
	}
}
