/*
 * Opens RaiseQuestionSubmitBaiduActivity for a tapped row of
 * PersonCenterFirstRaiseQuestionActivity's all list. It passes the row's askId as "ask_id" and a
 * "flag" of 2.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.OwnedRecord;

final class RaiseQuestionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PersonCenterFirstRaiseQuestionActivity activity;

  RaiseQuestionItemClickListener(PersonCenterFirstRaiseQuestionActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    int headerCount = this.activity.allListView.getHeaderViewsCount();
    // The index is the position minus the header count and must be below allAdapter's count. Taps
    // on headers or on rows past the adapter's end are ignored. With one header, position 1 reads
    // item 0.
    if ((position - headerCount < 0) || (position - headerCount >= this.activity.allAdapter.getCount()))
      return;
    OwnedRecord ownedRecord = 
     (OwnedRecord)this.activity.allAdapter.getItem(position - this.activity.allListView.getHeaderViewsCount());
    Intent intent = new Intent(this.activity, RaiseQuestionSubmitBaiduActivity.class);
      intent.putExtra("ask_id", ownedRecord.askId);
      intent.putExtra("flag", 2);
    this.activity.startActivity(intent);
  }
}
