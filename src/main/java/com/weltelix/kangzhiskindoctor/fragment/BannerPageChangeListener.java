/*
 * Keeps the banner's page dots in step with the pager by passing the selected page, reduced to an
 * image index, to the fragment's dot update.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.support.v4.view.ViewPager;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final FirstPageFragment fragment;

    BannerPageChangeListener(FirstPageFragment firstPageFragment) {
        this.fragment = firstPageFragment;
    }

    @Override
    public final void onPageSelected(int i) {
        // The pager's positions run over a huge range, so they are folded onto the images; with 3
        // images, page 7 gives dot 1.
        FirstPageFragment.updateDots(this.fragment, i % this.fragment.pageImages.length);
    }

    @Override
    public final void onPageScrolled(int i, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
