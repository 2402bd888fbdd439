package com.weltelix.kangzhiskindoctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageItemViewHolder
{
  final PersonCenterMessageAdapter adapter;
  ImageView headView;
  TextView  identity;
  TextView  content;
  TextView  time;

  MessageItemViewHolder(PersonCenterMessageAdapter paramMessageAdapter2)
  {
    this.adapter = paramMessageAdapter2;
  }
}
