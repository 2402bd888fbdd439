/*
 * Tapping a reply row in ReadCommentReplyActivity makes that reply the answer target. prepareReply
 * runs, replyTarget is set, the target label gets its nickname, and focus moves to replyInput.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.ReplyItem;

final class ReplyItemClickListener implements
		AdapterView.OnItemClickListener {

	final ReadCommentReplyActivity activity;
	
	public ReplyItemClickListener(ReadCommentReplyActivity readcommentreplyactivity) {
		super();
		activity = readcommentreplyactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An id of -1 marks rows that have no adapter item, such as header or footer rows, and
		// these are ignored.
		if(id != -1) {
			activity.prepareReply();
			// The ListView position counts header rows, so subtracting them gives the adapter
			// index: position 3 with one header reads item 2.
			position -= activity.replyListView.getHeaderViewsCount();
			activity.replyTarget = (ReplyItem)activity.replyAdapter.getItem(position);
			activity.replyTargetView.setText((new StringBuilder("\u56de\u590d\u7ed9   ")).append(activity.replyTarget.nickname).append(":").toString());
			activity.replyInput.requestFocus();
		}
	}

}
