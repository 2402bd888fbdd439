package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.MessageItem;

final class PersonCenterFirstMessageItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PersonCenterFirstMessageActivity activity;

  PersonCenterFirstMessageItemClickListener(PersonCenterFirstMessageActivity paramPersonCenterFirstMessageActivity)
  {
    this.activity = paramPersonCenterFirstMessageActivity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    int i = position;
    int j = this.activity.listView.getHeaderViewsCount();
    if (i - j >= 0)
    {
      MessageItem localMessageItem = 
        (MessageItem)this.activity.messageAdapter.getItem(i - this.activity.listView.getHeaderViewsCount());
      Intent localIntent = new Intent(this.activity, MessageDetailActivity.class);
      localIntent.putExtra("uid", localMessageItem.uid);
      this.activity.startActivityForResult(localIntent, 1);
    }
  }
}
