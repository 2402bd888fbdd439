/*
 * Mirrors a WebView's loading progress in the ProgressBar supplied at construction.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class WebProgressChromeClient extends WebChromeClient {

	private final ProgressBar progressBar;
	final WebViewActivity activity;

	WebProgressChromeClient(WebViewActivity webviewactivity, ProgressBar progressbar) {
		activity = webviewactivity;
		progressBar = progressbar;
	}

	@Override
	public final void onProgressChanged(WebView webview, int i) {
		// At 100 the bar is hidden. Any lower value shows it again and sets the progress.
		if (i == 100)
			progressBar.setVisibility(View.GONE);
		else {
			// The bar is made visible again only if it was hidden. For example, progress 10 after
			// an earlier 100 brings it back before the value is set.
			if (progressBar.getVisibility() == View.GONE)
				progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(i);
		}
		// The superclass still receives every progress update.
		super.onProgressChanged(webview, i);
	}
}
