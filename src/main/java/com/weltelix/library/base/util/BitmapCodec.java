/*
 * Helpers that make round bitmaps and decode images at reduced size. decodeScaledFile first reads
 * only the image bounds to choose an inSampleSize, decodes at that size, then passes the result to
 * compressAndScale. compressAndScale re-encodes the image as JPEG until it is about 100KB or less
 * and rescales it to 480px wide. toRoundBitmap and decodeSampledByteArray work on their own.
 */
package com.weltelix.library.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Description:Bitmap操作工具类
 */

public final class BitmapCodec {

    /**
     * 将普通Bitmap转为圆形Bitmap，非正方形时取中间的正方形部分
     * 
     * @param bitmap 原Bitmap
     * @return 圆形的Bitmap
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        int roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Crops to a square. A portrait or square image keeps its top bmpWidth rows; a landscape
        // image drops clip columns from each side.
        if (bmpWidth <= bmpHeight) {
            roundPx = bmpWidth / 2;
            top = 0;
            bottom = bmpWidth;
            left = 0;
            right = bmpWidth;
            bmpHeight = bmpWidth;
            dst_left = 0;
            dst_top = 0;
            dst_right = bmpWidth;
            dst_bottom = bmpWidth;
        } else {
            roundPx = bmpHeight / 2;
            // The division is in integers before widening to float. Width 101 and height 50 give
            // clip 25 and a src of 25..76, so 51 columns are drawn into the 50px dst.
            float clip = (bmpWidth - bmpHeight) / 2;
            left = clip;
            right = bmpWidth - clip;
            top = 0;
            bottom = bmpHeight;
            bmpWidth = bmpHeight;
            dst_left = 0;
            dst_top = 0;
            dst_right = bmpHeight;
            dst_bottom = bmpHeight;
        }

        Bitmap output = Bitmap.createBitmap(bmpWidth, bmpHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right,
                (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top,
                (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);// 设置画笔无锯齿

        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        paint.setColor(0xff424242);
        // Corner radii of half the side make this rounded rectangle a full circle, which then
        // serves as the mask.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
        canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的Circle

        return output;
    }

    /**
     * 解码图片
     */
    public static Bitmap decodeScaledFile(String filePath) {
        // decode image size
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight, without allocating pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);

        // prepare decode settings
        opt.inJustDecodeBounds = false;
        int retio = 0;
        // A landscape image wider than 480 or a portrait image taller than 800 gets a truncated
        // ratio from that side: 2000x1000 gives 2000/480 = 4.16, so 4. Square images and images
        // within the limits use 1. BitmapFactory rounds inSampleSize down to a power of two.
        if (opt.outWidth > opt.outHeight && opt.outWidth > 480f) {
            retio = (int) (opt.outWidth / 480f);
        } else if (opt.outWidth < opt.outHeight && opt.outHeight > 800f) {
            retio = (int) (opt.outHeight / 800f);
        } else {
            retio = 1;
        }
        opt.inSampleSize = retio > 0 ? retio : 1;

        // decode file
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
        // compress and scale
        if (bitmap != null) {
            // decodeFile gives null when the path cannot be decoded, and that null is returned.
            bitmap = compressAndScale(bitmap);
        }

        return bitmap;
    }

    /**
     * 根据要求的大小获得合适的inSampleSize
     * 
     * @param bytes
     * @param maxWidth 需要的宽度
     * @param maxHeight 需要的高度
     * @return Bitmap
     */
    public static Bitmap decodeSampledByteArray(byte[] bytes, int maxWidth,
            int maxHeight) {
        Bitmap bitmap = null;
        if (bytes != null) {
            // 获得图片大小，但不加载到内存中
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            // 根据图片宽高比率确定采样率
            int width = options.outWidth;
            int height = options.outHeight;
            // Integer division takes the larger of the two ratios. An image within both limits
            // gives 0, which BitmapFactory treats as 1. A maxWidth or maxHeight of 0 throws
            // ArithmeticException.
            int widthRetio = width / maxWidth;
            int heightRetio = height / maxHeight;
            int inSampleSize = widthRetio > heightRetio ? widthRetio
                    : heightRetio;

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;

            // 加载图片
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                    options);
        }

        return bitmap;
    }

    /**
     * 压缩并缩放图片为480*?
     * 
     * @param bitmap 位图
     * @return 位图
     */
    private static Bitmap compressAndScale(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        int imageQuality = 100;
        // The size is compared in whole KB, so anything under 101KB stops the loop. Because the
        // decrement comes after compress, the loop encodes at quality 100, then 90, 80, and so on.
        while (output.toByteArray().length / 1024 > 100) {
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, output);
            imageQuality -= 10;
        }

        // Decodes the compressed bytes back so the scaled result carries the JPEG loss.
        Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(
                output.toByteArray()), null, null);

        if (bmp != null) {
            int reqWidth = 480;
            // The height keeps the aspect ratio using integer maths: 960x1280 becomes 480x640.
            // Images narrower than 480px are scaled up.
            int reqHeight = 480 * bmp.getHeight() / bmp.getWidth();
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            Matrix matrix = new Matrix();
            float widthScale = ((float) reqWidth) / width;
            float heightScale = ((float) reqHeight) / height;
            matrix.postScale(widthScale, heightScale);
            Bitmap resizeBitmap = Bitmap
                    .createBitmap(bmp, 0, 0, width, height, matrix, true);

            return resizeBitmap;
        } else {
            return null;
        }
    }
}
