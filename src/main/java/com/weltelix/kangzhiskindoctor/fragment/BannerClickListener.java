/*
 * Switches the host activity's tab host when a banner page is clicked. Page 0 opens the tab tagged
 * "forth" and page 1 opens the tab tagged "second".
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    private final int position;

    BannerClickListener(BannerPagerAdapter bannerPagerAdapter, int i) {
        this.adapter = bannerPagerAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // Any other position does nothing. The adapter has already reduced the position to an
        // image index.
        if (this.position == 0) {
            this.adapter.fragment.activity.tabHost.setCurrentTabByTag("forth");
        } else if (this.position == 1) {
            this.adapter.fragment.activity.tabHost.setCurrentTabByTag("second");
        }
    }
}
