/*
 * Runs on the Looper of the thread that built the QueuedImageLoader and hands each task's url and
 * bitmap, possibly null, to its callback.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
    final QueuedImageLoader owner;

    ResultHandler(QueuedImageLoader loader) {
        this.owner = loader;
    }

    @Override
    public final void handleMessage(Message msg) {
        LoadTask loadTask = (LoadTask) msg.obj;
        LoadCallback callback = loadTask.callback;
        String url = loadTask.url;
        Bitmap bitmap = loadTask.bitmap;
        int queueSize = loadTask.queueSize;
        // callback must be non-null; load does not check it.
        callback.onImageLoaded(url, bitmap);
    }
}
