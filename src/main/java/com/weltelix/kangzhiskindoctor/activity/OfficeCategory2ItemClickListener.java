/*
 * Sends the tapped category's id back to the caller. It puts the adapter's id string under
 * "officeId", sets result code 33 and finishes OfficeCategory2Activity.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltelix.kangzhiskindoctor.fragment.ExpertDotorsFragment;

final class OfficeCategory2ItemClickListener
  implements AdapterView.OnItemClickListener
{
  private final ListView listView;
  final OfficeCategory2Activity activity;

  OfficeCategory2ItemClickListener(OfficeCategory2Activity activity, ListView listView)
  {
    this.activity = activity;
    this.listView = listView;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The adapter's own ids are positions counted from 0, so an id of -1 does not come from it and
    // the tap is ignored.
    if (id != -1L)
    {
     // This intent is only handed back through setResult, so its target class is never started
     // here.
     Intent intent = new Intent(this.activity,ExpertDotorsFragment.class);
      intent.putExtra("officeId", 
        (String)this.activity.adapter.getItem(position - this.listView.getHeaderViewsCount()));
      this.activity.setResult(33, intent);
      this.activity.finish();
    }
  }
}
