package com.weltelix.kangzhiskindoctor.activity;

import com.weltelix.library.base.views.PagerIndicatorView;

/**
 * Passes each position received through a to the page indicator, keeping the indicator in step.
 */
final class PagerIndicatorListener implements android.support.v4.view.bb {

	private final PagerIndicatorView indicator;
	final ImageScanMultipleActivity activity;

	PagerIndicatorListener(ImageScanMultipleActivity activity,
			PagerIndicatorView indicator) {
		this.activity = activity;
		this.indicator = indicator;
	}

	@Override
	public final void a(int position) {
		indicator.setIndex(position);
	}
}
