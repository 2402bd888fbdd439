/*
 * Supplies images for HTML text: a cached bitmap comes back as a drawable scaled to the available
 * text width, while a cache miss starts an async load and returns an empty placeholder. Each
 * finished load reports through onImageLoaded, and once the pending list is empty a
 * HtmlTextUpdater is posted to the UI thread to rebuild the text from the cache.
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

final class ArticleImageGetter implements Html.ImageGetter, BitmapCallback {
	public ArticleImageGetter(PostCommentReplysActivity activity) {
		this.activity = activity;
		pendingUrls = new ArrayList();
	}

	String imageUrl;
	ArrayList pendingUrls;
	TextView textView;
	final PostCommentReplysActivity activity;

	@Override
	public final void onImageLoaded(String url, Bitmap bitmap) {
		if (pendingUrls.contains(url)) {
			pendingUrls.remove(url);
		}

		// The refresh is posted only when nothing is pending, so a batch of images causes one
		// rebuild rather than one per image.
		if (pendingUrls.size() == 0) {
			activity.runOnUiThread(new HtmlTextUpdater(this));
		}
	}

	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = null;
		String fullUrl = "http://www.skinclinic.example/" + source;
		Bitmap bitmap = activity.imageLoader.getBitmap(fullUrl, false);
		// A miss queues the source and returns a drawable with no bounds, so the HTML can still be
		// laid out; the picture appears only after the later rebuild.
		if (bitmap == null) {
			pendingUrls.add(source);
			activity.imageLoader.loadAsync(fullUrl, this,
					activity.screenWidth - ResponseParser.dpToPx(activity.picWidth + 52.0F, activity), 0x0f4240);
			drawable = new BitmapDrawable();
		} else {
			drawable = new BitmapDrawable(bitmap);
			int bitmapWidth = drawable.getIntrinsicWidth();
			int bitmapHeight = drawable.getIntrinsicHeight();
			int width = activity.screenWidth - ResponseParser.dpToPx(activity.picWidth + 52.0F, activity);
			// Keeps the aspect ratio: a 400x300 bitmap with a width of 800 gives 300 * 2.0 = 600
			// for the height.
			int height = (int) (bitmapHeight * (width * 1.0 / bitmapWidth));
			drawable.setBounds(0, 0, width, height);
		}

		return drawable;
	}
}
