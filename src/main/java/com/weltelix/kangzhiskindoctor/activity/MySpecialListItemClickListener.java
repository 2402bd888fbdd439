/*
 * Opens SellCommentActivtiy for the tapped row of MySpecialListActivity and passes that row's
 * SkinInfo under the "sellorder" extra.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.SkinInfo;

final class MySpecialListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MySpecialListActivity activity;

  MySpecialListItemClickListener(MySpecialListActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    int headerCount = this.activity.listView.getHeaderViewsCount();
    // The index is the position minus the header count and must lie between 0 and items.size()-1.
    // Header rows and rows past the end of items are ignored. With two headers, position 2 reads
    // items.get(0).
    if ((position - headerCount < 0) || (position - headerCount >= this.activity.items.size()))
      return;
    SkinInfo skinInfo = (SkinInfo) this.activity.items.get(position - 
      this.activity.listView.getHeaderViewsCount());
    Intent intent = new Intent(this.activity, SellCommentActivtiy.class);
    intent.putExtra("sellorder", skinInfo);
    this.activity.startActivity(intent);
  }
}
