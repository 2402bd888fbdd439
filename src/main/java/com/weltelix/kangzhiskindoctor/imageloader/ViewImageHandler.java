/*
 * Delivers display results on the caller's Looper, setting the bitmap only when it is non-null and
 * the view's tag still equals the url. The tag is cast to String, so a non-String tag throws
 * ClassCastException here.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ViewImageHandler extends Handler {
    final AsyncImageLoader owner;
    private final ImageView imageView;
    private final String url;

    ViewImageHandler(AsyncImageLoader loader, ImageView imageView,
                     String url) {
        this.owner = loader;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.obj != null && imageView != null
                && this.imageView.getTag() != null
                && this.url.equals((String) this.imageView.getTag())) {
            this.imageView.setImageBitmap((Bitmap) msg.obj);
        }
    }
}
