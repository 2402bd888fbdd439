/*
 * Runnable that calls setSelection on ReadCommmentActivity's listView with that view's getBottom
 * value; it touches a view, so it must run on the UI thread.
 */
package com.weltelix.kangzhiskindoctor.activity;

final class CommentScrollToBottomRunnable
	implements Runnable
{

	final ReadCommmentActivity activity;
	
	CommentScrollToBottomRunnable(ReadCommmentActivity readcommmentactivity)
	{
		super();
		activity = readcommmentactivity;
	}

	public final void run()
	{
			activity.listView.setSelection(activity.listView.getBottom());
	}
}
