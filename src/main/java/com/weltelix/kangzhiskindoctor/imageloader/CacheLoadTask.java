/*
 * Runs on viewExecutor for AsyncImageLoader.display. It checks memoryCache, then the <key>.jpg
 * file, and sends any hit, rounded if asked, to the view Handler. On a full miss it hands a
 * NetworkLoadTask to fileExecutor, which sends its own message, so this task's Message is used
 * only on the hit paths.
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

final class CacheLoadTask implements Runnable {
    final AsyncImageLoader loader;
    private final String url;
    private final boolean rounded;
    private final Handler handler;
    Message message;

    CacheLoadTask(AsyncImageLoader loader, String url,
                  boolean rounded, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.rounded = rounded;
        this.handler = handler;
        // Obtained when the task is built; each hit path sends it once and then returns, since a
        // Message must not be sent twice.
        this.message = Message.obtain();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        // A blank URL ends the task without any message, so the view keeps its current image.
        if (this.url == null || "".equals(this.url.trim())) {
            return;
        }

        String key = SignUtil.md5(url);
        if (this.loader.memoryCache.containsKey(key)) {
            // Null if another thread removed the entry after containsKey; a cleared referent falls
            // through to the disk check below.
            SoftReference ref = (SoftReference) this.loader.memoryCache.get(key);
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

        String filePath = AppConstants.imageDir + "/" + key + ".jpg";
        // 检查本地缓存
        File imageFile = new File(filePath);
        if (imageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), null);
            // An undecodable file is deleted, and the task goes on to the download.
            if (bitmap == null || bitmap.getWidth() <= 0) {
                AsyncImageLoader.deleteFile(imageFile);
            } else {
                // The cache keeps the unrounded bitmap; only the copy that is sent gets rounded.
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
        this.loader.fileExecutor.execute(new NetworkLoadTask(this, handler, url,
                filePath, key, rounded));
    }
}
