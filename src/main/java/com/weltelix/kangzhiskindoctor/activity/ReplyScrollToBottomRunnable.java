/*
 * Runnable that calls setSelection on ReadCommentReplyActivity's replyListView with that view's
 * getBottom value; it touches a view, so it must run on the UI thread.
 */
package com.weltelix.kangzhiskindoctor.activity;

final class ReplyScrollToBottomRunnable
	implements Runnable
{

	final ReadCommentReplyActivity activity;

	ReplyScrollToBottomRunnable(ReadCommentReplyActivity readcommentreplyactivity)
	{
		super();
		activity = readcommentreplyactivity;
	}

	public final void run()
	{
			activity.replyListView.setSelection(activity.replyListView.getBottom());
	}
}
