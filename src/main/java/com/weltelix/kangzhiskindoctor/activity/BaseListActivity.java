/*
 * Base for list screens backed by an XListView: loadData, onLoadMore and onRefreshStart are empty
 * hooks for subclasses to override, and listView must be assigned before stopLoading runs.
 */
package com.weltelix.kangzhiskindoctor.activity;

import com.google.customlist.XListView;

public class BaseListActivity extends BaseActivity implements
		com.google.customlist.XListViewListener {

	protected XListView listView;

	@Override
	public void loadData()
	{
	}

	@Override
	public void onLoadMore()
	{
	}

	@Override
	public void onRefreshStart()
	{
	}

	protected final void stopLoading()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public final void refresh()
	{
		// skip while the list is already busy
		if (listView == null || listView.isLoading())
			return;
		// Sets the refresh state, then runs the onLoadMore hook and resets the footer.
		listView.startRefresh();
		onLoadMore();
		listView.resetFooter();
	}
}
