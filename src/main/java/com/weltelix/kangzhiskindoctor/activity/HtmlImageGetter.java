/*
 * Supplies inline images to Html.fromHtml and renders the text again once pending images arrive.
 * getDrawable returns a cached bitmap scaled to the screen width, or an empty drawable while it
 * records the source and starts an async load. onImageLoaded removes finished entries from
 * pendingImages, and when none remain it posts SetHtmlTextRunnable to parse html into contentView
 * again with this getter. Both html and contentView must be set before that re-render runs.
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

final class HtmlImageGetter implements Html.ImageGetter, BitmapCallback {

    final RaiseQuestionMoreActivity activity;
    ArrayList pendingImages;
    String html;
    TextView contentView;

    public HtmlImageGetter(RaiseQuestionMoreActivity activity) {
        this.activity = activity;
        pendingImages = new ArrayList();
    }

    @Override
    public final void onImageLoaded(String url, Bitmap bitmap) {
        if (this.pendingImages.contains(url)) {
            this.pendingImages.remove(url);
        }

        // The re-render is posted through runOnUiThread so the TextView is touched only on the
        // main thread.
        if (this.pendingImages.size() == 0) {
            activity.runOnUiThread(new SetHtmlTextRunnable(this));
        }
    }

    @Override
    public final Drawable getDrawable(String source) {
        String imageUrl = "http://www.app-server.example/" + source;
        Bitmap bitmap = activity.configManager.getBitmap(imageUrl, false);
        BitmapDrawable result;
        // A cache miss returns a BitmapDrawable with empty bounds, so that img takes no space
        // until the text is rendered again.
        if (bitmap == null) {
            pendingImages.add(source);
            result = new BitmapDrawable();
            // The load is requested at the screen width minus 20 dp.
            activity.configManager.loadAsync(imageUrl, this, activity.screenWidth - ResponseParser.dpToPx(20.0f, activity), 10000);
        } else {
            result = new BitmapDrawable(bitmap);
            int width = result.getIntrinsicWidth();
            int height = result.getIntrinsicHeight();
            // Scales to the screen width minus 32 dp and keeps the aspect ratio. For example, a
            // 360x240 bitmap with w 1000 gives a scale of about 2.78, and the int compound
            // assignment truncates the height to 666.
            int w = activity.screenWidth - ResponseParser.dpToPx(32f, activity);
            double scale = w * 1.0 / width;
            height *= scale;
            result.setBounds(0, 0, w, height);
        }
        return result;
    }
}
