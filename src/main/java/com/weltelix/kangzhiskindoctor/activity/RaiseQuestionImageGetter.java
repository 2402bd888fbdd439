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

/**
 * Serves inline images from files in the image directory. Missing ones are downloaded, and the
 * HTML is parsed again once they are saved.
 */
final class RaiseQuestionImageGetter
  implements Html.ImageGetter, BitmapCallback
{
  String html;
  TextView textView;
  final RaiseQuestionMoreActivity activity;

  RaiseQuestionImageGetter(RaiseQuestionMoreActivity paramRaiseQuestionMoreActivity)
  {
    this.activity = paramRaiseQuestionMoreActivity;
  }

  // Caches the downloaded image as a JPEG in the image directory
  static void saveBitmap(Bitmap paramBitmap, String paramString)
  {
    // The file name is the URL's last segment with its slash, so ".../a/b.jpg" maps to imageDir +
    // "/b.jpg". URLs that end in the same name share one file.
    String str = AppConstants.imageDir.getAbsolutePath() + paramString.substring(paramString.lastIndexOf("/"));
    FileOutputStream localFileOutputStream = null;
    try
    {
      localFileOutputStream = new FileOutputStream(str);
      // Saves as JPEG at quality 50, which drops any transparency.
      paramBitmap.compress(Bitmap.CompressFormat.JPEG, 50, localFileOutputStream);
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
    finally
    {
      try
      {
        localFileOutputStream.flush();
        localFileOutputStream.close();
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
      }
    }
  }

  @Override
  public final void onImageLoaded(String paramString, Bitmap paramBitmap)
  {
    this.activity.runOnUiThread(new RaiseQuestionImageRefreshRunnable(this));
  }

  @Override
  public final Drawable getDrawable(String paramString)
  {
    String str1 = AppConstants.imageDir.getAbsolutePath() + paramString.substring(paramString.lastIndexOf("/"));
    Drawable localObject;
    if (new File(str1).exists())
    {
      // A file that already exists is drawn at its intrinsic size, with no scaling to the screen.
      localObject = Drawable.createFromPath(str1);
      if (localObject != null)
        localObject.setBounds(0, 0, localObject.getIntrinsicWidth(), localObject.getIntrinsicHeight());
    }
    else
    {
      // No drawable is returned until the download finishes. The callback then saves the file and
      // parses again.
      BaseApplication.apiClient.load(paramString, new RaiseQuestionImageCallback(this));
      localObject = null;
    }
    return localObject;
  }
}
