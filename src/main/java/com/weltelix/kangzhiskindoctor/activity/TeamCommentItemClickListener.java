/*
 * On a reply row click, records the clicked comment as the reply target, labels the input with its
 * date field and focuses the input box.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.FolderEntry;

final class TeamCommentItemClickListener implements AdapterView.OnItemClickListener {
	final TeamPostCommentActivity activity;

	TeamCommentItemClickListener(TeamPostCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Header and footer rows report id -1 and are ignored.
		if (id == -1) {
			return;
		}
		// Subtracting headers turns the list position into the adapter index stored as replyIndex,
		// which is assigned only after prepareReply returns.
		int realPosition = position - activity.replyListView.getHeaderViewsCount();
		activity.targetComment = (FolderEntry) activity.adapter.getItem(realPosition);
		activity.prepareReply();
		activity.replyIndex = realPosition;
		activity.replyTargetView.setText("回复给   " + activity.targetComment.date
				+ ":");
		activity.inputEdit.requestFocus();
	}
}
