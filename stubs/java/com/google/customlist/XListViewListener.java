/*
 * Stand-in (stubs/) for the listener of the outside pull-to-refresh list com.google.customlist.XListView.
 * As its callers use it: onLoadMore() reloads the first page (pull down, after loadData() has set the
 * refresh time), onRefreshStart() asks for the next page (footer click / pull up).
 */
package com.google.customlist;

public interface XListViewListener {
	void loadData();

	void onLoadMore();

	void onRefreshStart();
}
