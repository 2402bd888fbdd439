/*
 * Handles the delete button on a comment row: it records the action and the target comment on the
 * activity, then sends a delComment request.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;

import com.weltelix.kangzhiskindoctor.model.AddressInfo;
import com.weltelix.kangzhiskindoctor.task.RequestTask;

final class DeleteCommentClickListener implements View.OnClickListener {
	DeleteCommentClickListener(RecommandListAdapter adapter, AddressInfo recommand) {
		this.adapter = adapter;
		this.recommand = recommand;
	}

	private final AddressInfo recommand;
	final RecommandListAdapter adapter;

	@Override
	public final void onClick(View v) {
		// The action and comment are stored first, so both are set before getSubtitle and
		// getRequestBody are evaluated as the request arguments.
		this.adapter.activity.action = "delComment";
		this.adapter.activity.commentToDelete = recommand;
		new RequestTask(this.adapter.activity, "delComment").execute(
				new String[] { this.adapter.activity.getSubtitle(), this.adapter.activity.getRequestBody() });
	}
}
