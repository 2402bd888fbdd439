/*
 * Once a layout pass finds a drawable, sets the image's height so the drawable keeps its aspect
 * ratio at the view's measured width, then unregisters itself.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class ImageFitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SpecialSellingContentActivity activity;
	private final ImageView imageView;
	private final ViewTreeObserver observer;

	ImageFitLayoutListener(SpecialSellingContentActivity activity,
			ImageView imageView, ViewTreeObserver observer) {
		this.activity = activity;
		this.imageView = imageView;
		this.observer = observer;
	}

	@Override
	public final void onGlobalLayout() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		int width = imageView.getWidth();
		int height = drawable.getIntrinsicHeight();
		// E.g. a 600px wide view with a 300x200 drawable gets (600 / 300) * 200 = 400px.
		int fittedHeight = (int) ((width * 1.0 / drawable.getIntrinsicWidth()) * height);
		imageView.getLayoutParams().height = fittedHeight;
		imageView.requestLayout();
		// A dead observer cannot be used, so the view's current one removes the listener instead.
		if (observer.isAlive()) {
			observer.removeGlobalOnLayoutListener(this);
		} else {
			imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
