package com.weltelix.kangzhiskindoctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageItemViewHolder
{
  final MessageAdapter2 adapter;
  ImageView headView;
  TextView  identity;
  TextView  content;
  TextView  time;

  MessageItemViewHolder(MessageAdapter2 paramMessageAdapter2)
  {
    this.adapter = paramMessageAdapter2;
  }
}
