/*
 * Download-only task. It fetches the URL, downsamples toward width by height, writes the cache
 * file with the quality search capped at 4 KB, caches the result and passes a rounded copy to the
 * shared listener. It sends no Handler message, so only the listener learns of the result.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;

import com.weltelix.library.base.util.BitmapCodec;

import java.io.IOException;
import java.lang.ref.SoftReference;

public final class SimpleLoadTask implements Runnable {
    final AsyncImageLoader loader;
    private final String url;
    private final String filePath;
    private final int width;
    private final int height;
    private final String key;
    private final int maxSizeKb;
    private final boolean keepAspect;
    private final boolean rounded;

    public SimpleLoadTask(AsyncImageLoader spider, String url, String filePath,
                          int width, int height, String key) {
        this.loader = spider;
        this.url = url;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        // Fixed settings: the quality search is always on, the limit is 4 KB, and the listener's
        // copy is always rounded.
        this.keepAspect = true;
        this.maxSizeKb = 4;
        this.key = key;
        this.rounded = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        try {
            byte[] data = HttpUtil.downloadBytes(url);
            if (data != null) {
                Bitmap temp = BitmapCodec.decodeSampledByteArray(data, width,
                        height);
                Bitmap bitmap = AsyncImageLoader.saveCompressed(filePath, temp,
                        keepAspect, maxSizeKb);
                // Stored even when bitmap is null; cache readers treat the empty reference as a
                // miss and remove it.
                loader.memoryCache.put(key, new SoftReference(bitmap));
                // A failed decode or write ends the task without telling the listener.
                if (bitmap == null) {
                    return;
                }
                Bitmap rt = null;
                if (rounded) {
                    rt = BitmapCodec.toRoundBitmap(bitmap);
                } else {
                    rt = bitmap;
                }

                if (loader.listener != null) {
                    loader.listener.onImageLoaded(url.replaceFirst(
                            "^http://[^/]+/", ""), rt);
                }
            }
        } catch (IOException ex) {
        }
    }
}
