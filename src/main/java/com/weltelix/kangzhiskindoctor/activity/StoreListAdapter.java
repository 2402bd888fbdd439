/*
 * Adapter for saved items that keeps its own list, whose contents setItems replaces entirely. Each
 * row shows one text: the question content for type 1 or the title for type 2.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.model.StoreItem;

import java.util.ArrayList;

final class StoreListAdapter extends BaseAdapter {
	public StoreListAdapter(PersonCenterFirstStoreActivity activity, Context context, ArrayList items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	private Context context;
	private ArrayList items;
	final PersonCenterFirstStoreActivity activity;

	public final void setItems(ArrayList items) {
		// Copies into the existing list instead of swapping the reference, so the list object
		// given to the constructor stays the one that is shown.
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// Rows are recycled without a holder, so findViewById runs on every bind.
		if (view == null) {
			view = View.inflate(context, R.layout.store_item_layout, null);
		}

		StoreItem item = (StoreItem) items.get(position);
		// Types other than 1 and 2 set no text, so the row keeps whatever the inflated or recycled
		// view already shows.
		if (item.type == 1) {
			((TextView) view.findViewById(R.id.store_item_content_textview)).setText(item.questionContent);
		} else if (item.type == 2) {
			((TextView) view.findViewById(R.id.store_item_content_textview)).setText(item.title);
		}

		return view;
	}
}
