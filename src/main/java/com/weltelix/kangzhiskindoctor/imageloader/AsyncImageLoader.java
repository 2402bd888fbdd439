/*
 * Loads images for URLs through a two-level cache: a soft-reference memory map keyed by
 * SignUtil.md5(url), and JPEG files named <key>.jpg under AppConstants.imageDir, with a download
 * as the last step. display and displayResized queue a CacheLoadTask or SizedCacheLoadTask on
 * viewExecutor. On a miss, those tasks hand a network task to fileExecutor, which writes the file,
 * fills memoryCache and reports to listener and to a view Handler. getBitmap does the same two
 * lookups on the calling thread, while loadAsync skips them and always downloads. The static save
 * and delete helpers are shared by all of these tasks.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.BitmapCodec;
import com.weltelix.library.base.util.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步图像加载器
 * 可选提供加载回调或直接将图片显示在视图上
 */
@SuppressWarnings("rawtypes")
public final class AsyncImageLoader {
    /**
     * Runs the cache lookups queued by display and displayResized, up to ten at once.
     */
    private ExecutorService viewExecutor;
    /**
     * Runs downloads and file writes, four at a time; the cache tasks submit their network tasks
     * here, and loadAsync submits to it directly.
     */
    public ExecutorService fileExecutor;
    /**
     * Optional shared listener that the network tasks call on their pool thread, passing the URL
     * with its http scheme and host removed; one listener serves every request.
     */
    public BitmapCallback listener;

    /**
     * Keys are SignUtil.md5(url), values SoftReference to Bitmap; a referent may be cleared under
     * memory pressure, so every read checks for null.
     */
    Map memoryCache;

    private AsyncImageLoader() {
        fileExecutor = Executors.newFixedThreadPool(4);
        viewExecutor = Executors.newFixedThreadPool(10);
        // The synchronized wrapper keeps single get, put and remove calls from the pool threads
        // from corrupting the map. A containsKey followed by get is still two separate calls.
        memoryCache = Collections.synchronizedMap(new HashMap());
    }

    private static AsyncImageLoader instance;

    /**
     * @return 单例
     */
    public synchronized static AsyncImageLoader getInstance() {
        // The lazy check runs under the class lock, so concurrent first calls create one loader
        // with one set of pools and one cache.
        if (instance == null) {
            instance = new AsyncImageLoader();
        }
        return instance;
    }

    /**
     * 从内存或磁盘缓存获取指定URL相应的图像，该方法可能挂起
     *
     * @param url     图片URL
     * @param rounded 是否转换为圆图
     * @return 图像
     */
    public final Bitmap getBitmap(String url, boolean rounded) {
        // Null, empty or blank URLs return null before any hashing.
        if (url == null || "".equals(url.trim())) {
            return null;
        }

        Bitmap result = null;
        String fileName = SignUtil.md5(url);
        if (memoryCache.containsKey(fileName)) {
            SoftReference ref = (SoftReference) memoryCache.get(fileName);
            // ref can be null if another thread removed the entry after containsKey.
            result = ref == null ? null : (Bitmap) ref.get();
            // When the referent was cleared, this call returns null without reading the file.
            // Removing the entry lets the next call fall through to the disk branch.
            if (result != null) {
                if (rounded) {
                    result = BitmapCodec.toRoundBitmap(result);
                }
            } else {
                // 内存不够，垃圾回收
                memoryCache.remove(fileName);
            }
        } else {
            // Uses the same path scheme as the load tasks, so files written by downloads are found
            // here.
            String filePath = AppConstants.imageDir + "/" + fileName + ".jpg";
            // 检查本地缓存
            File imageFile = new File(filePath);
            if (imageFile.exists()) {
                result = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), null);
                // A file that fails to decode is deleted, so later loads go to the network instead
                // of failing on it each time.
                if (result == null || result.getWidth() <= 0) {
                    deleteFile(imageFile);
                    result = null;
                } else {
                    // The unrounded bitmap is cached, so rounded and plain requests share one
                    // entry; rounding applies only to the returned value.
                    memoryCache.put(fileName,
                            new SoftReference(result));
                    if (rounded) {
                        result = BitmapCodec.toRoundBitmap(result);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取指定URL相应的图像，并显示到imageView上
     * 如果imageView的Tag对应的URL与指定的URL不一致
     * 则不回调
     *
     * @param imageView 图像视图
     * @param url       图像URL
     * @param rounded   是否转换为圆图
     */
    public final synchronized void display(ImageView imageView, String url,
                                           boolean rounded) {
        // Handler() binds to the caller's Looper, so display must run on a thread that has one,
        // normally the UI thread, for handleMessage to set the image there.
        Handler handler = new ViewImageHandler(this, imageView, url);
        viewExecutor
                .execute(new CacheLoadTask(this, url, rounded, handler));
    }

    /**
     * 获取指定URL相应的图像，并显示到imageView上
     * 如果imageView的Tag对应的URL与指定的URL不一致
     * 则不回调
     *
     * @param imageView 图像视图
     * @param url       图像URL
     * @param rounded   是否转换为圆图
     * @param width     最大宽度
     * @param height    最大高度
     * @param maxSizeKb 最大千字节数
     */
    public final synchronized void displayResized(ImageView imageView,
                                                  String url, boolean rounded, int width, int height, int maxSizeKb) {
        // Like display, but on a download the task downsamples toward width by height and lowers
        // JPEG quality when the file is at or above maxSizeKb.
        Handler handler = new TaggedViewHandler(this, imageView, url);
        viewExecutor.execute(new SizedCacheLoadTask(this, url, rounded, handler, width, height,
                maxSizeKb));
    }

    /**
     * 获取指定URL相应的图像，通过回调返回
     * 如果URL为空字符串或null则不回调
     *
     * @param url      URL
     * @param listener 监听
     */
    public final void loadAsync(String url,
                                BitmapCallback listener, int width, int height) {
        // Unlike the view paths, a blank URL here gives no callback at all.
        if (url == null || "".equals(url.trim())) {
            return;
        }

        String fileName = SignUtil.md5(url);
        String filePath = AppConstants.imageDir + "/" + fileName + ".jpg";
        // No memory or disk lookup happens here: CallbackLoadTask always downloads and rewrites
        // the file.
        fileExecutor.execute(new CallbackLoadTask(this, listener, url,
                filePath, width, height, fileName));
    }

    /**
     * Writes bitmap as JPEG at quality 100 to the path passed in url, creating imageDir first.
     * Returns false when opening or compressing throws.
     */
    static boolean saveBitmap(String url, Bitmap bitmap) {
        File dir = AppConstants.imageDir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(url);
            bitmap.compress(CompressFormat.JPEG, 100, fos);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes bitmap as JPEG to the path in url and returns it decoded back from that file, so the
     * result carries the JPEG loss. Returns null when writing throws, including when bitmap is
     * null.
     */
    static Bitmap saveCompressed(String url, Bitmap bitmap, boolean scale,
                                 int maxSizeKb) {
        FileOutputStream fos = null;
        File dir = AppConstants.imageDir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            fos = new FileOutputStream(url);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(CompressFormat.JPEG, 100, baos);
            // Size in KB as a double: 30720 bytes gives 30.0.
            double length = baos.toByteArray().length * 1.0 / 1024.0;

            // Only output at or above maxSizeKb at quality 100 goes through the search; otherwise
            // the quality-100 bytes are written unchanged.
            if (scale && length >= maxSizeKb) {
                baos.reset();
                bitmap.compress(CompressFormat.JPEG, 1, baos);
                length = baos.toByteArray().length * 1.0 / 1024.0;
                // Quality rises by one from 1 while the output stays under maxSizeKb; the last
                // quality whose output stayed under it is then used.
                int i = 1;
                while (length < maxSizeKb) {
                    baos.reset();
                    bitmap.compress(CompressFormat.JPEG, ++i, baos);
                    length = baos.toByteArray().length * 1.0 / 1024.0;
                }
                // Example with maxSizeKb 20: if quality 30 is the first to reach 20 KB, the loop
                // stops at i = 30 and the file is written at quality 29. If quality 1 already
                // reaches the limit, i stays 1 and the quality-1 bytes are kept.
                if (i > 1) {
                    baos.reset();
                    bitmap.compress(CompressFormat.JPEG, i - 1, baos);
                }
            }

            baos.writeTo(fos);

        } catch (Exception e) {
            return null;
        } finally {
            try {
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return BitmapFactory.decodeFile(url);
    }

    /**
     * Deletes only regular files; a directory or a missing path is left alone, and nothing is
     * reported.
     */
    static void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
    }
}
