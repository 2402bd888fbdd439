/*
 * Per-row cache of a comment row's child views and its ArticleImageGetter. PostCommentAdapter
 * fills it once per inflated row and stores it in the row's tag for reuse.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder
{
  public ImageView contentImageView;
  public TextView contentView;
  public ArticleImageGetter htmlGetter;
  public TextView moreTipView;
  public TextView replyNicknameView;
  public LinearLayout replyContainer;
  public ImageView replyPhotoView;
  public LinearLayout replyLayout;
  /**
   * Set from the adapter at creation; no code here reads it.
   */
  final PostCommentAdapter adapter;
  ViewHolder(PostCommentAdapter adapter)
  {
    this.adapter = adapter;
  }
  public TextView replyTimeView;
  public TextView sendReplyView;
  public ImageView successImageView;
  public TextView timeView;
  public TextView floorView;
}
