/*
 * Image source for the image scan screen's HTML text. getDrawable first looks for a file in
 * AppConstants.imageDir and, on a miss, asks BaseApplication.apiClient to fetch the source with an
 * HtmlImageDownloadCallback. saveBitmap writes a fetched bitmap to that same path, and
 * onImageLoaded posts an ImageScanTextUpdater that parses html into textView again. That parse
 * calls getDrawable once more, which now finds the file, so textView and html must still be set
 * when the download finishes.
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

/**
 * Supplies images to Html.fromHtml from the local image cache. On a miss it starts a download, and
 * the text is rendered again once the image has been saved.
 */
final class ImageScanImageGetter implements android.text.Html.ImageGetter, BitmapCallback
{

    /**
     * html is kept so that the whole text can be parsed again after each download.
     */
    public ImageScanImageGetter(ImageScanActivity imagescanactivity, TextView textview, String s)
    {
        super();
        activity = imagescanactivity;
        textView = textview;
        html = s;
    }

    // Caches the downloaded bitmap as a JPEG in the image directory, named after the last URL segment.
    static void saveBitmap(Bitmap bitmap, String s)
    {
        // The name keeps the slash found by lastIndexOf, so ".../a/b.jpg" is saved as imageDir
        // plus "/b.jpg". This path must match the one built in getDrawable.
        String path = new StringBuilder(String.valueOf(AppConstants.imageDir.getAbsolutePath())).append(s.substring(s.lastIndexOf("/"))).toString();
        // Declared outside the try so that the finally block can flush and close it.
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = new FileOutputStream(path);
            // Always saved as JPEG at quality 50, whatever the name's extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileoutputstream);
        }
        catch (Exception e)
        {
            // Failures to open or compress are only logged and are never passed back to the
            // caller.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                fileoutputstream.flush();
                fileoutputstream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onImageLoaded(String s, Bitmap bitmap)
    {
        // Renders the text again on the UI thread so the TextView is touched only there.
        activity.runOnUiThread(new ImageScanTextUpdater(this));
    }

    @Override
    public final Drawable getDrawable(String s)
    {
        // Same cache path rule as saveBitmap.
        String as = new StringBuilder(String.valueOf(AppConstants.imageDir.getAbsolutePath())).append(s.substring(s.lastIndexOf("/"))).toString();
        Drawable drawable;
        if((new File(as)).exists())
        {
            // createFromPath gives null for a file it cannot decode, and then this image is left
            // out without a new download being started.
            drawable = Drawable.createFromPath(as);
            if(drawable != null)
            {
                // Bounds must be set or the drawable takes no space in the text, so here the image
                // keeps its own pixel size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // A cache hit also shows the image in the activity's imageView.
                activity.imageView.setImageDrawable(drawable);
            }
        } else
        {
            BaseApplication.apiClient.load(s, new HtmlImageDownloadCallback(this));
            // Null leaves this image out of the current render. The download callback saves it and
            // sets the text again.
            drawable = null;
        }
        return drawable;
    }

    final ImageScanActivity activity;
    /**
     * textView and html are read by ImageScanTextUpdater when the text is rendered again.
     */
    TextView textView;
    String html;
}
