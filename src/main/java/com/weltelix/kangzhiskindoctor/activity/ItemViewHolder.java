/*
 * Holds the icon, title, time and content views of one list row, tied to a MessageAdapter.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder 
{
  final MessageAdapter adapter;
  ImageView icon;
  TextView  title;
  TextView  time;
  TextView  content;

  ItemViewHolder(MessageAdapter adapter)
  {
    this.adapter = adapter;
  }
}
