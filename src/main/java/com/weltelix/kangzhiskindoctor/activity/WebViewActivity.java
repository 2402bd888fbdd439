/*
 * Single-page browser screen: the layout's WebView gets a WebUrlClient for navigation and a
 * WebProgressChromeClient tied to the progress bar before anything is loaded, and then the
 * activity registers itself with BaseApplication.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.kangzhikj.kangzhiskindoctor.R;

/**
 * Shows the page named by the "url" extra, following its links in place and showing the load
 * progress. Without the extra the page stays empty.
 */
public class WebViewActivity extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.web_view_progress);
		webView = (WebView) findViewById(R.id.web_view);
		// Both clients are installed before loadUrl so that the very first load already goes
		// through them.
		webView.setWebViewClient(new WebUrlClient(this));
		webView.setWebChromeClient(new WebProgressChromeClient(this, progressBar));
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
		BaseApplication.registerActivity(this);
	}
}
