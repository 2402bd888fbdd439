package com.weltelix.kangzhiskindoctor.fragment;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Sets the pager height to the image height scaled to screen width, e.g. screen 1080 with a
 * 540x300 image gives 600.
 */
final class ImageHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
	final PicCharsPagerAdapter pagerAdapter;
	private final ImageView imageView;
	private final ViewGroup parent;
	private final ViewTreeObserver observer;

	ImageHeightAdjuster(PicCharsPagerAdapter pagerAdapter, ImageView imageView, ViewGroup parent, ViewTreeObserver observer) {
		this.pagerAdapter = pagerAdapter;
		this.imageView = imageView;
		this.parent = parent;
		this.observer = observer;
	}

	@Override
	public void onGlobalLayout() {
		Drawable drawable = imageView.getDrawable();
		// With no drawable yet, the listener stays registered for a later layout pass.
		if (drawable == null) {
			return;
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		double ratio = pagerAdapter.fragment.screenWidth *1.0/ w;
		int scaleH = (int) (h * ratio);
		parent.getLayoutParams().height = scaleH;
		((ViewPager) parent).requestLayout();
		// The captured observer may no longer be alive; then remove from the pager's current one,
		// which stays the window's while a destroyed page's image view has none.
		if (observer.isAlive()) {
			observer.removeGlobalOnLayoutListener(this);
		} else {
			parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
