/*
 * Opens a saved article in the reading screen, passing its article id and category name, and
 * starts it for a result with request code 2.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.StoreItem;

final class StoreArticleItemClickListener implements AdapterView.OnItemClickListener {
	StoreArticleItemClickListener(PersonCenterFirstStoreActivity activity) {
		this.activity = activity;
	}

	final PersonCenterFirstStoreActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// An id of -1 marks rows outside the adapter's data, such as header or footer rows, so
		// those taps are skipped.
		if (id != -1) {
			// The position still counts header rows, so they are subtracted before indexing the
			// adapter.
			position -= activity.articleListView.getHeaderViewsCount();

			StoreItem item = (StoreItem) activity.articleAdapter.getItem(position);
			Intent intent = new Intent(activity, ReadContentActiviy.class);
			intent.putExtra("aid", item.articleId);
			intent.putExtra("cname", item.categoryName);
			activity.startActivityForResult(intent, 2);
		}
	}

}
