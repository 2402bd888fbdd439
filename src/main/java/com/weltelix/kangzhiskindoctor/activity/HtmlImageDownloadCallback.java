/*
 * Once an image finishes loading, stores it through ImageScanImageGetter.saveBitmap under its URL
 * and re-parses the owner's html with the owner as image getter, so the text view is redrawn; null
 * bitmaps are ignored.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Bitmap;
import android.text.Html;

import com.weltelix.kangzhiskindoctor.imageloader.LoadCallback;

final class HtmlImageDownloadCallback implements LoadCallback
{

	HtmlImageDownloadCallback(ImageScanImageGetter htmlimagegetter3)
	{
		owner = htmlimagegetter3;
	}

	@Override
	public final void onImageLoaded(String s, Bitmap bitmap)
	{
		if (bitmap != null)
		{
			ImageScanImageGetter.saveBitmap(bitmap, s);
			owner.textView.setText(Html.fromHtml(owner.html, owner, null));
		}
	}

	final ImageScanImageGetter owner;
}
