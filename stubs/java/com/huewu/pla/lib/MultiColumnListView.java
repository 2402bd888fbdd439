/*
 * Stand-in (stubs/) for the outside multi-column ("waterfall") list com.huewu.pla.lib, which no
 * registry serves: a scrolling view with two columns that shows every row of its adapter, row i in
 * column i % 2, rebuilt whenever the adapter's data change; a click on a row calls the listener with
 * the row's position.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.huewu.pla.lib.a.p;

public class MultiColumnListView extends ScrollView {
	private final LinearLayout[] columns = new LinearLayout[2];
	private ListAdapter adapter;
	private p listener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public MultiColumnListView(Context context) {
		this(context, null);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		fill();
	}

	public void setOnItemClickListener(p l) {
		listener = l;
	}

	private void fill() {
		for (LinearLayout column : columns) column.removeAllViews();
		if (adapter == null) return;
		for (int i = 0; i < adapter.getCount(); i++) {
			LinearLayout column = columns[i % columns.length];
			// Every row is built with no view to reuse, and all rows exist at once, unlike the
			// library's list, which creates and recycles only the rows on screen.
			View row = adapter.getView(i, null, column);
			final int position = i;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.a(position);
				}
			});
			column.addView(row);
		}
	}
}
