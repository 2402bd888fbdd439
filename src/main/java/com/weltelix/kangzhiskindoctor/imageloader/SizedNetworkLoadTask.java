/*
 * Download step for displayResized. It decodes the body downsampled toward width by height,
 * rewrites filePath through saveCompressed and caches the bitmap re-read from that file. After the
 * optional rounding and the listener call, it sends the owner's Message, which no other path has
 * sent, to the TaggedViewHandler.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;

import com.weltelix.library.base.util.BitmapCodec;

import java.io.IOException;
import java.lang.ref.SoftReference;

final class SizedNetworkLoadTask implements Runnable {
    private final Handler handler;
    private final String url;
    private final String filePath;
    private final int width;
    private final int height;
    private final String key;
    private final int maxSizeKb;
    private final boolean keepAspect;
    private final boolean rounded;
    final SizedCacheLoadTask owner;

    /**
     * The scale argument is stored as keepAspect and switches on the quality search in
     * saveCompressed.
     */
    SizedNetworkLoadTask(SizedCacheLoadTask parent, Handler handler,
                         String url, String filePath,  int width, int height,
                         boolean scale, int maxSizeKb, String key, boolean rounded) {
        this.owner = parent;
        this.handler = handler;
        this.url = url;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.keepAspect = scale;
        this.maxSizeKb = maxSizeKb;
        this.key = key;
        this.rounded = rounded;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        try {
            byte[] data = HttpUtil.downloadBytes(url);
            Bitmap bitmap;
            if (data == null) {
                bitmap = null;
            } else {
                bitmap = BitmapCodec.decodeSampledByteArray(data, width, height);
                // The sampled bitmap is replaced by the one decoded from the written JPEG. A null
                // sample or a failed write gives null here, because saveCompressed catches the
                // exception.
                bitmap = AsyncImageLoader.saveCompressed(filePath, bitmap,
                        keepAspect, maxSizeKb);
                // Put even when null; readers treat that as a miss.
                owner.loader.memoryCache.put(key,
                        new SoftReference(bitmap));
                if (rounded) {
                    // 保存失败时不通知监听，直接发送消息
                    if (bitmap == null) {
                        return;
                    }
                    bitmap = BitmapCodec.toRoundBitmap(bitmap);
                }
                if (owner.loader.listener != null) {
                    owner.loader.listener.onImageLoaded(url.replaceFirst(
                            "^http://[^/]+/", ""), bitmap);
                }
            }
            owner.message.obj = bitmap;
        } catch (IOException e) {
        } finally {
            // Also runs after an IOException or the early return; obj is null then, and the
            // TaggedViewHandler ignores null.
            handler.sendMessage(owner.message);
        }
    }
}
