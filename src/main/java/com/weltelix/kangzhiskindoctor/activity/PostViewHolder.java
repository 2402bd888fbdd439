/*
 * Caches the title, content, image, poster and replies views of one post row for PostAdapter.
 */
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

  private PostViewHolder(PostAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * Delegates to the private constructor and ignores the byte argument; PostAdapter passes 0.
   */
  PostViewHolder(PostAdapter adapter, byte unused)
  {
    this(adapter);
  }
}
