/*
 * Returns the read screen to the default tab. It moves the highlight to the clicked button and
 * sets the tab index to 0 so that load-more pages the hot list. It then shows the hot list that is
 * already loaded, without requesting anything.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

final class DefaultTabClickListener implements OnClickListener {
	final ReadFragment owner;

	DefaultTabClickListener(ReadFragment fragment) {
		owner = fragment;
	}

	public final void onClick(View view) {
		owner.selectedTab.setTextColor(Color.parseColor("#000000"));
		owner.selectedTab.setChecked(false);
		owner.selectedTab = (RadioButton) view;
		owner.selectedTab.setChecked(true);
		owner.selectedTab.setTextColor(Color.parseColor("#A962B8"));
		owner.selectedTabIndex = 0;
		owner.pageController.hideRefreshLayout();
		owner.hotListView.setVisibility(View.VISIBLE);
		owner.categoryListView.setVisibility(View.GONE);
	}
}
