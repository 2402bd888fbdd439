/*
 * Switches the read screen to a category tab. The clicked button becomes the highlighted tab, its
 * tag supplies the category id, and the category list replaces the hot list and is emptied before
 * the first page is requested. The page counter is reset to 0 before getCateListParams reads it,
 * so this request asks from offset 0 and the next load-more asks from offset 10.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.weltelix.kangzhiskindoctor.task.RequestTask;

final class CategoryTabClickListener implements OnClickListener {
	final ReadFragment owner;

	CategoryTabClickListener(ReadFragment fragment) {
		owner = fragment;
	}

	public final void onClick(View view) {
		RadioButton rb = (RadioButton) view;
		owner.selectedTab.setTextColor(Color.parseColor("#000000"));
		owner.selectedTab.setChecked(false);
		owner.selectedTab = rb;
		owner.selectedTab.setChecked(true);
		owner.selectedTab.setTextColor(Color.parseColor("#A962B8"));
		owner.selectedTabIndex = 1;
		owner.currentCategoryId = (String) rb.getTag();
		owner.categoryPageIndex = 0;
		owner.hotListView.setVisibility(View.GONE);
		owner.categoryListView.setVisibility(View.VISIBLE);
		owner.pageController.showLoading();
		owner.categoryArticles.clear();
		owner.categoryAdapter.notifyDataSetChanged();
		RequestTask requestTask = new RequestTask(owner, "readCateList");
		requestTask.execute(new String[] { ReadFragment.buildCateListUrl(),
				owner.getCateListParams() });
	}
}
