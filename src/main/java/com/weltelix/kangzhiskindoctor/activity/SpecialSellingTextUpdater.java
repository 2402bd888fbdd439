/*
 * Runnable that SpecialSellingImageGetter posts to the UI thread once no image is pending; it
 * renders the getter's html into its textView again.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Html;

final class SpecialSellingTextUpdater implements Runnable {
	final SpecialSellingImageGetter owner;

	SpecialSellingTextUpdater(SpecialSellingImageGetter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Re-parses the html with the same getter so the loaded images get drawn.
		owner.textView.setText(Html.fromHtml(owner.html, owner, null));
	}
}
