/*
 * Shows a single image full screen on black. The source is the first non-null of three intent
 * extras: a local file path, HTML content, or an HTTP URL loaded through AsyncImageLoader. TCAgent
 * is told of each resume and pause.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.tendcloud.tenddata.TCAgent;

/**
 * 单张图片查看处理类
 */
public class ImageScanActivity extends Activity {

	ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String path = getIntent().getStringExtra("path");
		String content = getIntent().getStringExtra("content");
		String httpURL = getIntent().getStringExtra("httpURL");
		imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.parseColor("#000000"));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		setContentView(imageView);
		if (path != null) {
			imageView.setImageDrawable(Drawable.createFromPath(path));
		} else if (content != null) {
			TextView tv = new TextView(this);

			String source = content;
			// Html.fromHtml asks ImageScanImageGetter for a drawable for each img tag in the
			// content, and the getter is given the text view and the source.
			tv.setText(Html.fromHtml(source, new ImageScanImageGetter(this, tv,
					source), null));

		} else if (httpURL != null) {
			AsyncImageLoader loader = AsyncImageLoader.getInstance();
			// The view's tag holds the same URL that is passed to display.
			imageView.setTag(httpURL);
			loader.display(imageView, httpURL, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

}
