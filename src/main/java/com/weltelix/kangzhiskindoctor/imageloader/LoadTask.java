/*
 * Holds one QueuedImageLoader request; LoaderThread fills bitmap and queueSize before
 * ResultHandler reads them.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;

/**
 * 图像加载的任务
 */
final class LoadTask {
    String url;
    LoadCallback callback;
    Bitmap bitmap;
    int queueSize;
    final QueuedImageLoader owner;

    LoadTask(QueuedImageLoader loader) {
        this.owner = loader;
    }
}
