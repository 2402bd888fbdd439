/*
 * Serial image loader with one background thread. load appends a LoadTask to pending and wakes
 * LoaderThread, which downloads tasks in arrival order and posts each one to ResultHandler for the
 * callback. The constructor must run on a thread with a Looper, since ResultHandler binds to it.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;

public final class QueuedImageLoader {
    Thread loaderThread;
    Handler resultHandler;
    String baseUrl;
    ArrayList pending;

    public QueuedImageLoader(String baseUrl) {
        this.loaderThread = new LoaderThread(this);
        this.resultHandler = new ResultHandler(this);
        this.baseUrl = baseUrl;
        this.pending = new ArrayList();
        this.loaderThread.start();
    }

    public final Bitmap load(String url,
                             LoadCallback loadCallback) {
        // Null or empty URLs are dropped with no callback; blank ones are still queued.
        if (url == null || "".equals(url)) {
            return null;
        }

        LoadTask loadTask = new LoadTask(this);
        loadTask.url = url;
        loadTask.callback = loadCallback;
        // The worker's monitor guards the pending list and must be held to wake it; notifyAll
        // without it throws IllegalMonitorStateException.
        synchronized (this.loaderThread) {
            this.pending.add(loadTask);
            this.loaderThread.notifyAll();
        }
        // Always null; the bitmap arrives only through the callback.
        return null;
    }
}
