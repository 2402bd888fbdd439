/*
 * Opens OrderCommentActivtiy for the tapped row of MineOrdersActivity's list and passes that row's
 * UserAccount under the "order" extra.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.UserAccount;

final class MineOrdersItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MineOrdersActivity activity;

  MineOrdersItemClickListener(MineOrdersActivity activity)
  {
    this.activity = activity;
  }

 public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    int headerCount = this.activity.listView.getHeaderViewsCount();
    // The position minus the header count indexes items. A tap on a header gives a negative index
    // and a tap past the end of items gives one too large; both are ignored. With one header,
    // position 3 reads items.get(2).
    if ((position - headerCount < 0) || (position - headerCount >= this.activity.items.size()))
      return;
    UserAccount order = (UserAccount) this.activity.items.get(position - 
      this.activity.listView.getHeaderViewsCount());
    Intent intent = new Intent(this.activity, OrderCommentActivtiy.class);
    intent.putExtra("order", order);
    this.activity.startActivity(intent);
  }
}
