/*
 * Gives Html.fromHtml drawables scaled to the screen width less 20dp, or null while a load is
 * pending. When the last pending load reports, TeamCommentHtmlUpdater rebuilds the text, so
 * titleView and html must already be set.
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
 * 用于异步加载内嵌在html中的图片
 */
@SuppressWarnings("unchecked")
final class TeamCommentImageGetter implements Html.ImageGetter, BitmapCallback {
	TextView titleView;
	String html;
	final TeamPostCommentActivity activity;
	/**
	 * Holds the raw source of each image still loading, not the full URL.
	 */
	ArrayList pendingUrls;

	public TeamCommentImageGetter(TeamPostCommentActivity activity) {
		this.activity = activity;
		pendingUrls = new ArrayList<String>();
	}

	@Override
	public final void onImageLoaded(String url, Bitmap bitmap) {
		if (pendingUrls.contains(url)) {
			pendingUrls.remove(url);
		}
		if (pendingUrls.size() == 0) {
			activity.runOnUiThread(new TeamCommentHtmlUpdater(this));
		}
	}

	@Override
	public final Drawable getDrawable(String source) {
		String urlString = "http://www.clinicportal.example/" + source;
		Bitmap bitmap = activity.imageLoader.getBitmap(urlString, false);
		Drawable drawable;
		if (bitmap == null) {
			pendingUrls.add(source);
			activity.imageLoader.loadAsync(urlString, this,
					activity.screenWidth - ResponseParser.dpToPx(20.0F, activity),
					10000);
			// Returning null leaves that image empty in this parse; the rebuild calls getDrawable
			// again.
			drawable = null;
		} else {
			drawable = new BitmapDrawable(bitmap);
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
			int newWidth = activity.screenWidth
					- ResponseParser.dpToPx(20.0F, activity);
			// E.g. a 720px screen with 20dp = 40px gives a 680px width; a 340x200 bitmap then gets
			// (680 / 340) * 200 = 400px height.
			int newHeight = (int) ((newWidth * 1.0 / w) * h);
			drawable.setBounds(0, 0, newWidth, newHeight);
		}
		return drawable;
	}
}
