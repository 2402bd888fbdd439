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

/**
 * Supplies inline images for the question HTML from the shared loader. It renders the text again
 * once every missing image has arrived.
 */
final class QuestionImageGetter
  implements Html.ImageGetter, BitmapCallback
{
  AsyncImageLoader imageLoader;
  String html;
  ArrayList pendingUrls;
  TextView textView;
  final QuestionComentActivity activity;

  public QuestionImageGetter(QuestionComentActivity paramQuestionComentActivity)
  {
    this.activity = paramQuestionComentActivity;
    this.pendingUrls = new ArrayList();
    this.imageLoader = AsyncImageLoader.getInstance();
  }

  // Re-renders the text once every pending image has arrived
  @Override
  public final void onImageLoaded(String paramString, Bitmap paramBitmap)
  {
    if (this.pendingUrls.contains(paramString))
      this.pendingUrls.remove(paramString);
    // Also fires when the URL was never pending, as long as nothing else is waiting.
    if (this.pendingUrls.size() == 0)
      this.activity.runOnUiThread(new QuestionImageRefreshRunnable(this));
  }

  @Override
  public final Drawable getDrawable(String paramString)
  {
    String str = "http://www.skinclinic.example/" + paramString;
    Bitmap localBitmap = this.imageLoader.getBitmap(str, false);
    BitmapDrawable localObject1;
    if (localBitmap == null)
    {
      // An empty drawable stands in for now. The URL is tracked so the new render waits for every
      // image.
      this.pendingUrls.add(paramString);
      this.imageLoader.loadAsync(str, this, this.activity.screenWidth - ResponseParser.dpToPx(20.0F, this.activity), 10000);
      localObject1 = new BitmapDrawable();
    }
    else
    {
      localObject1 = new BitmapDrawable(localBitmap);
      int i = localObject1.getIntrinsicWidth();
      int j = localObject1.getIntrinsicHeight();
      int k = this.activity.screenWidth - ResponseParser.dpToPx(32.0F, this.activity);
      // Scales to the screen width minus 32 dp and keeps the aspect ratio. For example, a 200×100
      // bitmap at 688 px wide gets a height of 344.
      localObject1.setBounds(0, 0, k, (int)(j * (k * 1.0D / i)));
    }
    return localObject1;
  }
}
