/*
 * Keeps link navigation inside the WebView. Each requested URL is loaded into the view that asked
 * for it, and false is returned to the WebView.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebUrlClient extends WebViewClient {
	final WebViewActivity activity;

	WebUrlClient(WebViewActivity webviewactivity) {
		activity = webviewactivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		return false;
	}
}
