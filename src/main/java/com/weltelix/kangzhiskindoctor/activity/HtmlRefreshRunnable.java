/*
 * Parses the getter's html again with Html.fromHtml and sets the result on its textView. Passing
 * the getter as ImageGetter lets it find the bitmaps that are now cached.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

final class HtmlRefreshRunnable
	implements Runnable
{

	final ReadContentImageGetter getter;

	HtmlRefreshRunnable(ReadContentImageGetter readcontentimagegetter)
	{
		super();
		getter = readcontentimagegetter;
	}

	public final void run()
	{
		TextView textview = getter.textView;
		Spanned spanned = Html.fromHtml(getter.html, getter, null);
		textview.setText(spanned);
	}
}
