package com.weltelix.kangzhiskindoctor.activity;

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
		// At 100 the bar is hidden (8 is View.GONE). Any lower value shows it again (0 is VISIBLE)
		// and sets the progress.
		if (i == 100)
			progressBar.setVisibility(8);
		else {
			if (progressBar.getVisibility() == 8)
				progressBar.setVisibility(0);
			progressBar.setProgress(i);
		}
		super.onProgressChanged(webview, i);
	}
}
