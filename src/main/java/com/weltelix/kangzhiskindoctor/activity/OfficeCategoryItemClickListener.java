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

  OfficeCategoryItemClickListener(OfficeCategoryActivity activity, ListView paramListView)
  {
    this.activity = activity;
    this.listView = paramListView;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (id != -1L)
    {
      Intent localIntent = new Intent();
      localIntent.setClass(this.activity, OfficeActivity.class);
      localIntent.putExtra("officeId", 
        (String)this.activity.adapter.getItem(position - this.listView.getHeaderViewsCount()));
      this.activity.startActivity(localIntent);
    }
  }
}
