package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.UserAccount;

final class MineOrdersItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MineOrdersActivity activity;

  MineOrdersItemClickListener(MineOrdersActivity paramMineOrdersActivity)
  {
    this.activity = paramMineOrdersActivity;
  }

 public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    int i = position;
    int j = this.activity.listView.getHeaderViewsCount();
    if ((i - j < 0) || (i - j >= this.activity.items.size()))
      return;
    UserAccount skinInfo = (UserAccount) this.activity.items.get(i - 
      this.activity.listView.getHeaderViewsCount());
    Intent intent = new Intent(this.activity, OrderCommentActivtiy.class);
    intent.putExtra("order", skinInfo);
    this.activity.startActivity(intent);
  }
}
