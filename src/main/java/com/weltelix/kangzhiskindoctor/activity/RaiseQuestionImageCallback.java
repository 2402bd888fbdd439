/*
 * Download callback that caches a fetched image to disk and then re-renders the getter's HTML so
 * getDrawable finds the saved file.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Bitmap;
import android.text.Html;

import com.weltelix.kangzhiskindoctor.imageloader.LoadCallback;

final class RaiseQuestionImageCallback
  implements LoadCallback
{
  final RaiseQuestionImageGetter getter;

  RaiseQuestionImageCallback(RaiseQuestionImageGetter getter)
  {
    this.getter = getter;
  }

  @Override
  public final void onImageLoaded(String url, Bitmap bitmap)
  {
    // A failed download gives a null bitmap and changes nothing, so that image simply stays
    // missing.
    if (bitmap != null)
    {
      RaiseQuestionImageGetter.saveBitmap(bitmap, url);
      this.getter.textView.setText(Html.fromHtml(this.getter.html, this.getter, null));
    }
  }
}
