/*
 * Click handler bound to a single comment row, built with that row's comment so a tap opens the
 * reply screen for exactly that entry, launched from the adapter's activity.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.Category;

/**
 * Opens the reply screen for one comment, passing the comment under "command" and the article id
 * under "aid". The result comes back with request code 1.
 */
final class CommentReplyClickListener implements View.OnClickListener {

	/**
	 * Captured at construction, so each bound row needs its own listener, or a recycled view would
	 * open a stale comment.
	 */
	private final Category comment;
	final RecommendAdapter adapter;
	CommentReplyClickListener(RecommendAdapter recommendadapter,
			Category category) {
		super();
		this.adapter = recommendadapter;
		this.comment = category;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ReadCommentReplyActivity.class);
		intent.putExtra("command", comment);
		intent.putExtra("aid", adapter.activity.articleId);
		adapter.activity.startActivityForResult(intent, 1);

	}

}
