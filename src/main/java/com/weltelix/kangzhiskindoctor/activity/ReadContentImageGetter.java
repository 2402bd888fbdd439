/*
 * Supplies images to Html.fromHtml while article html is rendered into a TextView. getDrawable
 * looks each relative url up in activity.manager's cache. On a miss it records the url in
 * pendingUrls, starts an asynchronous load and returns an empty placeholder. onImageLoaded removes
 * each url that arrives and, once none are pending, posts HtmlRefreshRunnable, which renders again
 * so the cached bitmaps are found.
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

final class ReadContentImageGetter
	implements Html.ImageGetter, BitmapCallback
{

	final ReadContentActiviy activity;
	TextView textView;
	String html;
	/**
	 * This is an ArrayList, so a url missed twice is listed twice, and each onImageLoaded call
	 * removes only one copy.
	 */
	private ArrayList pendingUrls;

	public ReadContentImageGetter(ReadContentActiviy context, TextView textview, String s)
	{
		super();
		activity = context;
		textView = textview;
		html = s;
		pendingUrls = new ArrayList();
	}

	// Re-renders the html once every pending image has arrived
	@Override
	public final void onImageLoaded(String url, Bitmap bitmap)
	{
		if(pendingUrls.contains(url))
			pendingUrls.remove(url);
		// Any callback that leaves the list empty triggers a refresh, even one for a url that was
		// never listed.
		if(pendingUrls.size() == 0)
			activity.runOnUiThread(new HtmlRefreshRunnable(this));
	}

	@Override
	public final Drawable getDrawable(String url)
	{
		Drawable drawable = null;
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("http://www.site.example/").append(url);
		Bitmap bitmap = activity.manager.getBitmap(stringbuilder.toString(), false);
		if(bitmap == null)
		{
			pendingUrls.add(url);
			BitmapCallback bitmapcallback = this;
			activity.manager.loadAsync(stringbuilder.toString(), bitmapcallback, activity.screenWidth - ResponseParser.dpToPx(20F, activity), 10000);
			drawable = new BitmapDrawable();
		} else
		{
			activity.loadingDialog.hideRefreshLayout();
			BitmapDrawable bitmapdrawable = new BitmapDrawable(bitmap);
			int i = bitmapdrawable.getIntrinsicWidth();
			int j = bitmapdrawable.getIntrinsicHeight();
			int k = activity.screenWidth - ResponseParser.dpToPx(20F, activity);
			// Scales the image to the target width and keeps its aspect ratio: with k=700 and a
			// 350x200 bitmap, d=2.0, so l=400.
			double d = (double)k * 1.0D / (double)i;
			int l = (int)((double)j * d);
			bitmapdrawable.setBounds(0, 0, k, l);
			drawable = bitmapdrawable;
		}
		return drawable;
	}
}
