/*
 * Opens MessageDetailActivity for the tapped message of PersonCenterFirstMessageActivity, passing
 * the message's uid, and waits for a result under request code 1.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.MessageItem;

final class PersonCenterFirstMessageItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PersonCenterFirstMessageActivity activity;

  PersonCenterFirstMessageItemClickListener(PersonCenterFirstMessageActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    int headerCount = this.activity.listView.getHeaderViewsCount();
    // Only header rows, where the position minus the header count is negative, are filtered out
    // here. All other positions go straight to messageAdapter.getItem.
    if (position - headerCount >= 0)
    {
      MessageItem message = 
        (MessageItem)this.activity.messageAdapter.getItem(position - this.activity.listView.getHeaderViewsCount());
      Intent intent = new Intent(this.activity, MessageDetailActivity.class);
      intent.putExtra("uid", message.uid);
      // Request code 1 is the value the activity's result callback receives when the detail screen
      // closes.
      this.activity.startActivityForResult(intent, 1);
    }
  }
}
