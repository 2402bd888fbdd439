package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.OwnedRecord;

final class RaiseQuestionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PersonCenterFirstRaiseQuestionActivity activity;

  RaiseQuestionItemClickListener(PersonCenterFirstRaiseQuestionActivity paramPersonCenterFirstRaiseQuestionActivity)
  {
    this.activity = paramPersonCenterFirstRaiseQuestionActivity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    int i = position;
    int j = this.activity.allListView.getHeaderViewsCount();
    if ((i - j < 0) || (i - j >= this.activity.allAdapter.getCount()))
      return;
    OwnedRecord ownedRecord = 
     (OwnedRecord)this.activity.allAdapter.getItem(i - this.activity.allListView.getHeaderViewsCount());
    Intent localIntent = new Intent(this.activity, RaiseQuestionSubmitBaiduActivity.class);
      localIntent.putExtra("ask_id", ownedRecord.askId);
      localIntent.putExtra("flag", 2);
    this.activity.startActivity(localIntent);
  }
}
