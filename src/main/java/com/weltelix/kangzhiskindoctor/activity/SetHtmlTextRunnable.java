/*
 * Run on the UI thread by HtmlImageGetter, it parses the getter's html again with that same getter
 * and sets the result on the getter's contentView.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Html;

final class SetHtmlTextRunnable implements Runnable {

    final HtmlImageGetter imageGetter;

    SetHtmlTextRunnable(HtmlImageGetter imageGetter) {
        this.imageGetter = imageGetter;
    }

    @Override
    public final void run() {
        this.imageGetter.contentView.setText(Html.fromHtml(imageGetter.html, this.imageGetter, null));
    }
}
