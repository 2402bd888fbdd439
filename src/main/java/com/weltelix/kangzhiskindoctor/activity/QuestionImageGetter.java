/*
 * Html.ImageGetter for the question text that serves images from AsyncImageLoader's cache, or
 * queues a download and returns an empty drawable. Each missing source is recorded in pendingUrls.
 * Once every pending image reports back, the stored html is re-rendered into textView on the UI
 * thread, so html and textView must be set before rendering.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.imageloader.BitmapCallback;
import com.weltelix.library.base.util.ResponseParser;

import java.util.ArrayList;

final class QuestionImageGetter
  implements Html.ImageGetter, BitmapCallback
{
  AsyncImageLoader imageLoader;
  String html;
  ArrayList pendingUrls;
  TextView textView;
  final QuestionComentActivity activity;

  public QuestionImageGetter(QuestionComentActivity activity)
  {
    this.activity = activity;
    this.pendingUrls = new ArrayList();
    this.imageLoader = AsyncImageLoader.getInstance();
  }

  // Re-renders the text once every pending image has arrived
  @Override
  public final void onImageLoaded(String url, Bitmap bitmap)
  {
    // Re-rendering waits until the pending list is empty, so several images cause one redraw
    // instead of one per image.
    if (this.pendingUrls.contains(url))
      this.pendingUrls.remove(url);
    if (this.pendingUrls.size() == 0)
      this.activity.runOnUiThread(new QuestionImageRefreshRunnable(this));
  }

  @Override
  public final Drawable getDrawable(String source)
  {
    String url = "http://www.skinclinic.example/" + source;
    Bitmap bitmap = this.imageLoader.getBitmap(url, false);
    BitmapDrawable drawable;
    if (bitmap == null)
    {
      // Returning an empty drawable lets fromHtml finish now, and the later re-render shows the
      // real picture.
      this.pendingUrls.add(source);
      this.imageLoader.loadAsync(url, this, this.activity.screenWidth - ResponseParser.dpToPx(20.0F, this.activity), 10000);
      drawable = new BitmapDrawable();
    }
    else
    {
      drawable = new BitmapDrawable(bitmap);
      int bitmapWidth = drawable.getIntrinsicWidth();
      int bitmapHeight = drawable.getIntrinsicHeight();
      int targetWidth = this.activity.screenWidth - ResponseParser.dpToPx(32.0F, this.activity);
      // The image is scaled to targetWidth, keeping its aspect ratio: a 600x400 bitmap at a target
      // of 1000 gets height 666.
      drawable.setBounds(0, 0, targetWidth, (int)(bitmapHeight * (targetWidth * 1.0D / bitmapWidth)));
    }
    return drawable;
  }
}
