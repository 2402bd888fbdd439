package com.weltelix.kangzhiskindoctor.fragment;

import android.support.v4.view.bb;

final class BannerPageChangeListener implements bb {
    final FirstPageFragment fragment;

    BannerPageChangeListener(FirstPageFragment firstPageFragment) {
        this.fragment = firstPageFragment;
    }

    @Override
    public final void a(int i) {
        // Positions can run far past the image count. The modulo maps them back; for example, with
        // 3 images position 7 gives 1.
        FirstPageFragment.selectIndicator(this.fragment, i % this.fragment.pageImages.length);
    }
}
