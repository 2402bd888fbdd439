/*
 * Delivers displayResized results on the Looper of the thread that called it. The bitmap is set
 * only when it is non-null and the view's tag still equals the requested url, so a view re-tagged
 * for another URL keeps its newer image.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class TaggedViewHandler extends Handler {
    final AsyncImageLoader owner;
    private final ImageView imageView;
    private final String url;

    TaggedViewHandler(AsyncImageLoader loader, ImageView imageView,
                      String url) {
        this.owner = loader;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.obj != null && imageView != null
                && this.imageView.getTag() != null
                && this.url.equals(this.imageView.getTag())) {
            this.imageView.setImageBitmap((Bitmap) msg.obj);
        }
    }
}
