package com.weltelix.kangzhiskindoctor.activity;

final class ScrollToBottomRunnable implements Runnable {
	ScrollToBottomRunnable(PostCommentReplysActivity activity) {
		this.activity = activity;
	}

	final PostCommentReplysActivity activity;

	@Override
	public final void run() {
		// Wrapped in a Runnable so this scroll can be posted and run later. The last row (the footer)
		// is selected, which brings the newly added comment into view.
		activity.listView.setSelection(activity.listView.getCount() - 1);
	}
}
