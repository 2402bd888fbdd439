/*
 * Serves AsyncImageLoader.loadAsync on fileExecutor. It downloads the URL, downsamples toward
 * width by height, rewrites the cache file with a 20 KB quality search, and stores the re-read
 * bitmap in memoryCache. The callback then runs on that pool thread, not the UI thread.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;

import com.weltelix.library.base.util.BitmapCodec;

import java.io.IOException;
import java.lang.ref.SoftReference;

final class CallbackLoadTask implements Runnable {
    final AsyncImageLoader owner;
    private final BitmapCallback callback;
    private final String url;
    private final String filePath;
    private final int width;
    private final int height;
    private final String key;

    CallbackLoadTask(AsyncImageLoader spider,
                     BitmapCallback callback, String url, String filePath,
                     int width, int height, String key) {
        this.owner = spider;
        this.callback = callback;
        this.url = url;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        Bitmap bitmap = null;
        try {
            byte[] data = HttpUtil.downloadBytes(url);
            if (data != null) {
                Bitmap temp = BitmapCodec.decodeSampledByteArray(data, width,
                        height);
                // scale is fixed to true and the limit to 20 KB for every loadAsync request.
                bitmap = AsyncImageLoader.saveCompressed(filePath, temp, true, 20);
                owner.memoryCache.put(key, new SoftReference(bitmap));
            }
        } catch (IOException ex) {
        } finally {
            if (callback != null) {
                callback.onImageLoaded(url.replaceFirst("^http://[^/]+/", ""),
                        bitmap);
            }
        }
    }
}
