/*
 * Only page selection reaches the indicator. Scroll offsets and scroll-state changes are dropped,
 * so the indicator moves in whole steps once a page is selected instead of following a drag.
 */
package com.weltelix.kangzhiskindoctor.activity;

import com.weltelix.library.base.views.PagerIndicatorView;

/**
 * Passes each selected position to the page indicator, keeping the indicator in step.
 */
final class PagerIndicatorListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	private final PagerIndicatorView indicator;
	final ImageScanMultipleActivity activity;

	PagerIndicatorListener(ImageScanMultipleActivity activity,
			PagerIndicatorView indicator) {
		this.activity = activity;
		this.indicator = indicator;
	}

	@Override
	public final void onPageSelected(int position) {
		indicator.setIndex(position);
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
