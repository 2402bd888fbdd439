/*
 * Opens the question submission screen for a tapped row of the unsettled question list, passing
 * the record's name as ask_id with flag 2.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Record;

final class FirstRaiseQuestionItemClickListener implements AdapterView.OnItemClickListener {
	FirstRaiseQuestionItemClickListener(PersonCenterFirstRaiseQuestionActivity activity) {
		this.activity = activity;
	}

	final PersonCenterFirstRaiseQuestionActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Header rows are counted in the list position, so they are subtracted; with one header,
		// position 1 maps to item 0, and a tap on the header (-1) or a footer falls outside the
		// range and is ignored.
		position -= activity.unsettledListView.getHeaderViewsCount();
		if (position >= 0 && position < activity.unsettledAdapter.getCount()) {
			Record item = (Record) activity.unsettledAdapter.getItem(position);
			Intent intent = new Intent(activity, RaiseQuestionSubmitBaiduActivity.class);
			intent.putExtra("ask_id", item.name);
			intent.putExtra("flag", 2);
			activity.startActivity(intent);
		}
	}

}
