/*
 * Cache step of AsyncImageLoader.displayResized, run on viewExecutor: memory first, then the
 * <key>.jpg file, with any hit sent to the TaggedViewHandler. On a miss it queues a
 * SizedNetworkLoadTask on fileExecutor and passes itself, so the download task sends this task's
 * Message. Every hit path returns before the hand-off, so each run sends message at most once.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.BitmapCodec;
import com.weltelix.library.base.util.SignUtil;

import java.io.File;
import java.lang.ref.SoftReference;

final class SizedCacheLoadTask implements Runnable {
    final AsyncImageLoader loader;
    private final String url;
    private final boolean rounded;
    private final Handler handler;
    /**
     * Package-visible so that SizedNetworkLoadTask can fill it and send it.
     */
    Message message;
    private final int maxSizeKb;
    private final boolean keepAspect;
    private final int width;
    private final int height;

    SizedCacheLoadTask(AsyncImageLoader loader, String url,
                       boolean rounded, Handler handler, int width, int height,
                       int maxSizeKb) {
        this.loader = loader;
        this.url = url;
        this.rounded = rounded;
        this.handler = handler;
        this.width = width;
        this.height = height;
        // Always true, so a download at or above maxSizeKb always goes through the quality search
        // in saveCompressed.
        this.keepAspect = true;
        this.maxSizeKb = maxSizeKb;
        this.message = Message.obtain();
    }
    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        if (this.url == null || "".equals(this.url.trim())) {
            return;
        }

        String key = SignUtil.md5(url);
        if (this.loader.memoryCache.containsKey(key)) {
            SoftReference ref = (SoftReference) this.loader.memoryCache.get(key);
            // Null if the entry was removed between containsKey and get.
            Bitmap bitmap = ref == null ? null : (Bitmap) ref.get();
            if (bitmap != null) {
                if (rounded) {
                    bitmap = BitmapCodec.toRoundBitmap(bitmap);
                }
                this.message.obj = bitmap;
                this.handler.sendMessage(message);
                return;
            }

            // 内存不够，垃圾回收
            this.loader.memoryCache.remove(key);
        }

        // Same file naming as AsyncImageLoader.getBitmap, so files written by either download path
        // are shared.
        String filePath = AppConstants.imageDir + "/" + key + ".jpg";
        // 检查本地缓存
        File imageFile = new File(filePath);
        if (imageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), null);
            // A file that will not decode is deleted, and the code falls through to a fresh
            // download.
            if (bitmap == null || bitmap.getWidth() <= 0) {
                AsyncImageLoader.deleteFile(imageFile);
            } else {
                // A disk hit is cached as decoded; its size is whatever was written earlier, not
                // this request's width and height.
                this.loader.memoryCache.put(key, new SoftReference(bitmap));
                if (rounded) {
                    bitmap = BitmapCodec.toRoundBitmap(bitmap);
                }
                this.message.obj = bitmap;
                this.handler.sendMessage(message);
                return;
            }
        }

        // 本地没有该图像
        this.loader.fileExecutor.execute(new SizedNetworkLoadTask(this, handler,
                url, filePath,  width, height, keepAspect,
                maxSizeKb, key, rounded));
    }
}
