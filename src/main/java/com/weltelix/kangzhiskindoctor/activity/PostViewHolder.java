package com.weltelix.kangzhiskindoctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class PostViewHolder
{
  final PostAdapter adapter;
  TextView  title;
  TextView  content;
  ImageView image;
  TextView  poster;
  TextView  replies;

  private PostViewHolder(PostAdapter paramPostAdapter)
  {
    this.adapter = paramPostAdapter;
  }

  PostViewHolder(PostAdapter paramPostAdapter, byte paramByte)
  {
    this(paramPostAdapter);
  }
}
