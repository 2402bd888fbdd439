package com.weltelix.kangzhiskindoctor.activity;

import android.text.Html;

final class HtmlTextUpdater2 implements Runnable {
	final HtmlImageGetter2 owner;

	HtmlTextUpdater2(HtmlImageGetter2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Re-parses the html with the same getter so the loaded images get drawn.
		owner.textView.setText(Html.fromHtml(owner.html, owner, null));
	}
}
