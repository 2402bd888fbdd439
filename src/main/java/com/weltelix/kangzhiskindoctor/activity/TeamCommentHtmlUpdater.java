/*
 * Run on the UI thread after pending images load, it re-parses the owner's html with the owner as
 * image getter and shows the result in titleView.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Html;
import android.text.Spanned;

final class TeamCommentHtmlUpdater implements Runnable {
	final TeamCommentImageGetter owner;

	TeamCommentHtmlUpdater(TeamCommentImageGetter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Spanned fromHtml = Html.fromHtml(owner.html, owner, null);
		owner.titleView.setText(fromHtml);
	}
}
