/*
 * Download step of AsyncImageLoader.display, run on fileExecutor after CacheLoadTask misses. It
 * decodes the full image, writes it to filePath at quality 100, caches the unrounded bitmap,
 * rounds it if asked, tells the shared listener, and sends one message to the view Handler.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.weltelix.library.base.util.BitmapCodec;

import java.io.IOException;
import java.lang.ref.SoftReference;

final class NetworkLoadTask implements Runnable {
    private final Handler handler;
    private final String url;
    private final String filePath;
    private final String key;
    private final boolean rounded;
    final CacheLoadTask parent;

    NetworkLoadTask(CacheLoadTask parent, Handler handler, String url,
                    String filePath, String key, boolean rounded) {
        this.parent = parent;
        this.handler = handler;
        this.url = url;
        this.filePath = filePath;
        this.key = key;
        this.rounded = rounded;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        // A fresh Message, separate from the parent's, which is not sent on this path.
        Message msg = Message.obtain();
        try {
            byte[] data = HttpUtil.downloadBytes(url);
            Bitmap bitmap;
            if (data == null) {
                bitmap = null;
            } else {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // The file is written before the cache entry, so a later lookup finds the image on
                // disk even after the soft reference is cleared.
                AsyncImageLoader.saveBitmap(filePath, bitmap);
                parent.loader.memoryCache.put(key,
                        new SoftReference(bitmap));
                if (rounded) {
                    // 解码失败时不通知监听，直接发送空消息
                    if (bitmap == null) {
                        return;
                    }
                    bitmap = BitmapCodec.toRoundBitmap(bitmap);
                }

                if (parent.loader.listener != null) {
                    // Called on the pool thread; the URL loses its http scheme and host first.
                    parent.loader.listener.onImageLoaded(url.replaceFirst(
                            "^http://[^/]+/", ""), bitmap);
                }
            }
            msg.obj = bitmap;
        } catch (IOException e) {
        } finally {
            // Sits in finally, so the view Handler gets a message even after the early return or
            // an IOException. obj stays null then, and the handler leaves the view unchanged.
            handler.sendMessage(msg);
        }
    }
}
