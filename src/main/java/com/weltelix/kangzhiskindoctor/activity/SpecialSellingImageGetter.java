/*
 * Image source for the special-selling content text. getDrawable looks each source up in the
 * activity's imageLoader under a fixed base address, and on a miss it records the source as
 * pending and starts an async load. onImageLoaded posts a SpecialSellingTextUpdater only once
 * nothing is pending, and that second parse calls getDrawable again, which then sizes any bitmap
 * the loader returns to the screen width.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.imageloader.BitmapCallback;
import com.weltelix.library.base.util.ResponseParser;

import java.util.ArrayList;

/**
 * 用于异步加载html图片
 */
@SuppressWarnings("unchecked")
final class SpecialSellingImageGetter implements Html.ImageGetter, BitmapCallback {
	final SpecialSellingContentActivity activity;
	TextView textView;
	String html;
	/**
	 * Sources still loading. The html is re-rendered only when this list becomes empty.
	 */
	private ArrayList pendingUrls;

	public SpecialSellingImageGetter(SpecialSellingContentActivity activity,
			TextView textView, String html) {
		this.activity = activity;
		this.textView = textView;
		this.html = html;
		pendingUrls = new ArrayList<String>();
	}

	@Override
	public final void onImageLoaded(String url, Bitmap bitmap) {
		if (pendingUrls.contains(url)) {
			pendingUrls.remove(url);
		}
		if (pendingUrls.size() == 0) {
			// Re-parsing the html calls getDrawable again for every image. It sets the TextView,
			// so it must run on the UI thread.
			activity.runOnUiThread(new SpecialSellingTextUpdater(this));
		}
	}

	@Override
	public final Drawable getDrawable(String source) {
		// Sources are treated as relative paths joined to a fixed base address.
		String urlString = "http://www.clinicportal.example/" + source;
		Bitmap bitmap = activity.imageLoader.getBitmap(urlString, false);
		final BitmapDrawable drawable;
		// Not cached yet, so a load starts and an empty placeholder drawable is returned for now.
		if (bitmap == null) {
			pendingUrls.add(source);
			activity.imageLoader.loadAsync(urlString, this, 1200, 10000);
			// The empty drawable has no bounds, so the image takes no space until the text is
			// rendered again.
			drawable = new BitmapDrawable();
			return drawable;
		} else {
			drawable = new BitmapDrawable(bitmap);
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
			// Scales to the screen width minus 60 dp and keeps the aspect ratio. On a 1080 px
			// screen at 3x, a 400x300 image becomes 900x675.
			int newWidth = activity.screenWidth
					- ResponseParser.dpToPx(60.0F, activity);
			// Computed in double before truncating, so 900 / 400 * 300 gives exactly 675, while
			// integer division would give 2 * 300 = 600.
			int newHeight = (int) ((newWidth * 1.0 / w) * h);
			drawable.setBounds(0, 0, newWidth, newHeight);
			return drawable;
		}
	}
}
