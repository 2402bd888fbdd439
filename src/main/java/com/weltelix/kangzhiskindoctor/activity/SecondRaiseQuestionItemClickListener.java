/*
 * Opens the question submission screen for a tapped row of the settled question list, passing flag
 * 2, with the same header offset and range check as the unsettled list.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.OwnedRecord;

final class SecondRaiseQuestionItemClickListener implements AdapterView.OnItemClickListener {
	SecondRaiseQuestionItemClickListener(PersonCenterFirstRaiseQuestionActivity activity) {
		this.activity = activity;
	}

	final PersonCenterFirstRaiseQuestionActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Subtracting the header count turns list positions into adapter indexes; with one header,
		// a tap at position 0 becomes -1 and is dropped by the bounds check, as are footer taps.
		position -= activity.settledListView.getHeaderViewsCount();
		if (position >= 0 && position < activity.settledAdapter.getCount()) {
			OwnedRecord item = (OwnedRecord) activity.settledAdapter.getItem(position);
			Intent intent = new Intent(activity, RaiseQuestionSubmitBaiduActivity.class);
			// The ask id is the record's askId field, as in the all list.
			intent.putExtra("ask_id", item.askId);
			intent.putExtra("flag", 2);
			activity.startActivity(intent);
		}
	}

}
