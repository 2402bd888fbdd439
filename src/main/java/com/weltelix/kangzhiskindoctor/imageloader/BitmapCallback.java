package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;

/**
 * 图像加载后的回调
 */
public interface BitmapCallback {
	/**
	 * 子类必须实现的回调方法
	 *
	 * @param url
	 *            url
	 * @param bitmap
	 *            image
	 */
	void onImageLoaded(String url, Bitmap bitmap);
}
