/*
 * Feeds a looping banner pager from the fragment's fixed array of image views. The count is
 * Integer.MAX_VALUE so that paging seems endless. Each position maps back onto an image by modulo,
 * and each view that is added gets a click listener carrying its image index.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

public final class BannerPagerAdapter extends PagerAdapter {
    final FirstPageFragment fragment;

    public BannerPagerAdapter(FirstPageFragment firstPageFragment) {
        this.fragment = firstPageFragment;
    }

    @Override
    public final int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final Object instantiateItem(View view, int i) {
        try {
            // With 3 images, position 5 uses image 2 and position 6 uses image 0.
            int length = i % this.fragment.pageImages.length;
            this.fragment.pageImages[length].setOnClickListener(new BannerClickListener(this, length));
            ((ViewPager) view).addView(this.fragment.pageImages[length], 0);
        } catch (Exception e) {
        }
        // This returns the same view object that was added, so the identity check in
        // isViewFromObject matches it.
        return this.fragment.pageImages[i % this.fragment.pageImages.length];
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final void destroyItem(View view, int i, Object obj) {
        // The same image views are added again by instantiateItem, so nothing is removed here.
    }
}
