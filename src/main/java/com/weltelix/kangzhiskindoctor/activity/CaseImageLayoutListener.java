/*
 * Attached by CaseListAdapter to each case image, it resizes the image once a layout pass finds a
 * drawable, then unregisters itself.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

/**
 * Sets a case image's height from its loaded drawable, using the image's own width.
 */
final class CaseImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CaseListAdapter adapter;
	private final ImageView imageView;
	private final ViewTreeObserver observer;

	CaseImageLayoutListener(CaseListAdapter adapter, ImageView imageView,
			ViewTreeObserver observer) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.observer = observer;
	}

	@Override
	public void onGlobalLayout() {
		Drawable drawable = imageView.getDrawable();
		// Without a drawable it stays registered and retries on the next layout pass.
		if (drawable == null) {
			return;
		}
		int height = drawable.getIntrinsicHeight();
		int width = drawable.getIntrinsicWidth();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params.width != LayoutParams.WRAP_CONTENT) {
			// The height scales with the layout width, not the measured width; e.g. a 355px layout
			// width and a 400x300 drawable give 300 * (355 / 400) = 266px.
			params.height = (int) (height * (params.width * 1.0 / width));
		} else {
			params.width = LayoutParams.WRAP_CONTENT;
		}
		imageView.requestLayout();
		// The observer captured at registration may no longer be alive; the view's current one
		// removes the listener then.
		if (observer.isAlive()) {
			observer.removeGlobalOnLayoutListener(this);
		} else {
			imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
