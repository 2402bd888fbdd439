/*
 * Stand-in (stubs/) for the pull-to-refresh ListView of the outside library me.maxwin.view, which no
 * registry serves; written from its callers, under the names they use (a() = stop refresh,
 * b() = stop load-more, listener c with e_() = refresh and f_() = load more).
 * A ListView with its own header row (the refresh hint and the refresh time) and, from setAdapter on,
 * its own footer row ("查看更多"). Pulling the list down from its top calls pullToRefresh(); clicking
 * the footer, or pulling up at the end of the list, calls pullToLoadMore(). Tests call those two.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	/** The same listener under the library's source names (onRefresh = e_, onLoadMore = f_). */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private c listener;
	private final LinearLayout headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footerView;
	private boolean footerAdded;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean noMore;
	private boolean refreshing;
	private boolean loading;
	private float lastY = -1;
	private float pulled;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		// The hint text is fixed, unlike maxwin's header, which switches between its pull and
		// release hints as the user pulls.
		headerHint.setText("正在刷新...");
		headerTime = new TextView(context);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		headerContent.setVisibility(View.GONE);
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeaderView(header);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setText("查看更多");
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pullToLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			LinearLayout footer = new LinearLayout(getContext());
			footer.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(c l) {
		listener = l;
	}

	public void setXListViewListener(final IXListViewListener l) {
		listener = l == null ? null : new c() {
			@Override
			public void e_() {
				l.onRefresh();
			}

			@Override
			public void f_() {
				l.onLoadMore();
			}
		};
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!enable) a();
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		noMore = false;
		loading = false;
		updateFooter();
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/** Stop refresh: the header row folds away. */
	public void a() {
		// The header hides at once here, where maxwin's XListView scrolls it back with an
		// animation.
		refreshing = false;
		headerContent.setVisibility(View.GONE);
	}

	/** Stop load-more: the footer shows "查看更多" again. */
	public void b() {
		loading = false;
		updateFooter();
	}

	/** What the pull-down gesture calls: shows the header and asks the listener to refresh (e_). */
	public void pullToRefresh() {
		if (!pullRefreshEnabled || refreshing) return;
		refreshing = true;
		headerContent.setVisibility(View.VISIBLE);
		if (listener != null) listener.e_();
	}

	/** What the footer click and the pull-up gesture call: asks the listener for more (f_). */
	public void pullToLoadMore() {
		if (!pullLoadEnabled || noMore || loading) return;
		loading = true;
		updateFooter();
		if (listener != null) listener.f_();
	}

	protected boolean isBusy() {
		return refreshing || loading;
	}

	protected void showRefreshing() {
		refreshing = true;
		headerContent.setVisibility(View.VISIBLE);
	}

	protected void setNoMore(boolean none) {
		noMore = none;
		if (!none) pullLoadEnabled = true;
		loading = false;
		updateFooter();
	}

	private void updateFooter() {
		footerView.setVisibility(pullLoadEnabled ? View.VISIBLE : View.GONE);
		footerView.setText(noMore ? "没有更多了" : loading ? "正在加载..." : "查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY >= 0) pulled += ev.getRawY() - lastY;
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (lastY >= 0) pulled += ev.getRawY() - lastY;
			// A fixed travel of 50 dp decides, with the header hidden during the pull; in maxwin's
			// XListView the header follows the finger and a refresh starts once it is pulled past
			// its own height.
			float threshold = 50 * getResources().getDisplayMetrics().density;
			if (pulled > threshold && getFirstVisiblePosition() == 0) {
				pullToRefresh();
			} else if (-pulled > threshold && getLastVisiblePosition() >= getCount() - 1) {
				pullToLoadMore();
			}
			lastY = -1;
			pulled = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			pulled = 0;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
