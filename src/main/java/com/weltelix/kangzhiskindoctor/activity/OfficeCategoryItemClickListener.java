/*
 * Opens OfficeActivity for the tapped category of OfficeCategoryActivity and passes the adapter's
 * id string under "officeId", for example "20" for the first row.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class OfficeCategoryItemClickListener
  implements AdapterView.OnItemClickListener
{
  private final ListView listView;
  final OfficeCategoryActivity activity;

  OfficeCategoryItemClickListener(OfficeCategoryActivity activity, ListView listView)
  {
    this.activity = activity;
    this.listView = listView;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Ids from this adapter start at 0, so a row with id -1 does not belong to it and is skipped.
    if (id != -1L)
    {
      Intent intent = new Intent();
      intent.setClass(this.activity, OfficeActivity.class);
      intent.putExtra("officeId", 
        (String)this.activity.adapter.getItem(position - this.listView.getHeaderViewsCount()));
      this.activity.startActivity(intent);
    }
  }
}
