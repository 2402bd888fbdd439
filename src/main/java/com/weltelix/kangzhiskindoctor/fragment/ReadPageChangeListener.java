/*
 * Keeps the banner's page indicator in step with the pager by passing it each newly selected page
 * position; scroll events are ignored.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.support.v4.view.ViewPager;

final class ReadPageChangeListener implements ViewPager.OnPageChangeListener {
	final ReadFragment owner;

	ReadPageChangeListener(ReadFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		owner.pagerIndicator.setIndex(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
