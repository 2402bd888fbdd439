/*
 * Opens the comment screen for a saved question, passing its title, ask time, title name and
 * question id, and starts it for a result with request code 1, which differs from the article
 * list's code 2.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.StoreItem;

final class StoreQuestionItemClickListener implements AdapterView.OnItemClickListener {
	StoreQuestionItemClickListener(PersonCenterFirstStoreActivity activity) {
		this.activity = activity;
	}

	final PersonCenterFirstStoreActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		if (id != -1) {
			// Header rows are subtracted so the position indexes wendaAdapter; taps whose id is -1
			// never reach this point.
			position -= activity.wendaListView.getHeaderViewsCount();

			StoreItem item = (StoreItem) activity.wendaAdapter.getItem(position);
			Intent intent = new Intent(activity, QuestionComentActivity.class);
			intent.putExtra("name", item.title);
			intent.putExtra("asktime", item.askTime);
			intent.putExtra("title_name", item.titleName);
			intent.putExtra("id", item.questionId);

			activity.startActivityForResult(intent, 1);
		}
	}

}
