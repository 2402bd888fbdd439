/*
 * Stand-in (stubs/) for the outside helper com.zijunlin.zxing.QrCodeDisplayer, which no registry
 * serves: hands on to com.google.zxing:core to draw the QR code of a text into an ImageView.
 */
package com.zijunlin.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeDisplayer {
	private final ImageView view;
	private final int width;
	private final int height;

	public QrCodeDisplayer(ImageView view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
	}

	/** Shows the QR code of text; a text that cannot be encoded leaves the view as it is. */
	public void display(String text) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			view.setImageBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
			// nothing to show
		}
	}
}
