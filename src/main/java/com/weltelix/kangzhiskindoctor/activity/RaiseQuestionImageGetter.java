/*
 * Html.ImageGetter for the question text that serves images from JPEG files in the app's image
 * directory. A missing file triggers a download through BaseApplication.apiClient. The callback
 * saves it with saveBitmap and re-renders html into textView, so both fields must be set first.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.BitmapCallback;
import com.weltelix.kangzhiskindoctor.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

final class RaiseQuestionImageGetter
  implements Html.ImageGetter, BitmapCallback
{
  String html;
  TextView textView;
  final RaiseQuestionMoreActivity activity;

  RaiseQuestionImageGetter(RaiseQuestionMoreActivity activity)
  {
    this.activity = activity;
  }

  // Caches the downloaded image as a JPEG in the image directory
  static void saveBitmap(Bitmap bitmap, String url)
  {
    // The file is named by the URL's last path segment, slash included: a URL ending in /a/b.jpg
    // saves as imageDir plus /b.jpg.
    String path = AppConstants.imageDir.getAbsolutePath() + url.substring(url.lastIndexOf("/"));
    FileOutputStream outputStream = null;
    try
    {
      outputStream = new FileOutputStream(path);
      // JPEG at quality 50 trades image detail for a smaller cache file.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        outputStream.flush();
        outputStream.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public final void onImageLoaded(String url, Bitmap bitmap)
  {
    // Ignores the URL and bitmap and just re-renders on the UI thread.
    this.activity.runOnUiThread(new RaiseQuestionImageRefreshRunnable(this));
  }

  @Override
  public final Drawable getDrawable(String source)
  {
    // Uses the same last-segment naming as saveBitmap, so a saved download is found here next
    // time.
    String path = AppConstants.imageDir.getAbsolutePath() + source.substring(source.lastIndexOf("/"));
    Drawable drawable;
    if (new File(path).exists())
    {
      drawable = Drawable.createFromPath(path);
      if (drawable != null)
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
    else
    {
      // A null drawable leaves the image out of this render; the callback saves the file and
      // re-renders, and the next call reads it from disk.
      BaseApplication.apiClient.load(source, new RaiseQuestionImageCallback(this));
      drawable = null;
    }
    return drawable;
  }
}
