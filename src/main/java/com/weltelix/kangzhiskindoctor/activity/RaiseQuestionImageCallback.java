package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Bitmap;
import android.text.Html;

import com.weltelix.kangzhiskindoctor.imageloader.LoadCallback;

final class RaiseQuestionImageCallback
  implements LoadCallback
{
  final RaiseQuestionImageGetter getter;

  RaiseQuestionImageCallback(RaiseQuestionImageGetter paramRaiseQuestionImageGetter)
  {
    this.getter = paramRaiseQuestionImageGetter;
  }

  @Override
  public final void onImageLoaded(String paramString, Bitmap paramBitmap)
  {
    // A null bitmap leaves the text as it is. A success saves the file first, so getDrawable finds
    // it during the new parse.
    if (paramBitmap != null)
    {
      RaiseQuestionImageGetter.saveBitmap(paramBitmap, paramString);
      this.getter.textView.setText(Html.fromHtml(this.getter.html, this.getter, null));
    }
  }
}
