package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.Category;

/**
 * Opens the reply screen from the more tip. The "command" and "aid" extras and request code 1
 * match CommentReplyClickListener, so both paths return the same way.
 */
final class MoreReplyClickListener implements View.OnClickListener {

	private final Category comment;
	final RecommendAdapter adapter;
	MoreReplyClickListener(RecommendAdapter recommendadapter,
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
