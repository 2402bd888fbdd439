/*
 * Stand-in (stubs/) for the outside pull-to-refresh list com.google.customlist.XListView, which no
 * registry serves; the same widget as me.maxwin.view.XListView, which does the work, under the names
 * these callers use: stopRefresh()/a() fold the header, stopLoadMore()/g() put the footer back,
 * h() = no more pages, i() = more pages (footer on), startRefresh() shows the header refreshing.
 * Pull down (pullToRefresh()) calls loadData() and onLoadMore(); the footer click or pull up
 * (pullToLoadMore()) calls onRefreshStart().
 */
package com.google.customlist;

import android.content.Context;
import android.util.AttributeSet;

public class XListView extends me.maxwin.view.XListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setXListViewListener(final XListViewListener l) {
		setXListViewListener(l == null ? null : new me.maxwin.view.c() {
			@Override
			public void e_() {
				l.loadData();
				l.onLoadMore();
			}

			@Override
			public void f_() {
				l.onRefreshStart();
			}
		});
	}

	public void stopRefresh() {
		a();
	}

	public void stopLoadMore() {
		b();
	}

	/** True while a refresh or a load-more is running. */
	public boolean isLoading() {
		return isBusy();
	}

	/** Shows the header refreshing; the caller asks for the data itself. */
	public void startRefresh() {
		showRefreshing();
	}

	/** Footer back to "查看更多". */
	public void resetFooter() {
		b();
	}

	/** Load-more failed: the footer can be clicked again. */
	public void g() {
		b();
	}

	/** No more pages: the footer says so and stops loading. */
	public void h() {
		setNoMore(true);
	}

	/** More pages: the footer is on and loads the next one. */
	public void i() {
		setNoMore(false);
	}
}
