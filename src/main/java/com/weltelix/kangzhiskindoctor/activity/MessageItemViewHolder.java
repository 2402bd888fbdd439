/*
 * Holds the head image, identity, content and time views of one message row, tied to a
 * PersonCenterMessageAdapter.
 */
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

  MessageItemViewHolder(PersonCenterMessageAdapter adapter)
  {
    this.adapter = adapter;
  }
}
