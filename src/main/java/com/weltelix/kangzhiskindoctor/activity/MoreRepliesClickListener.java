package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.Folder;

/**
 * Same launch as the reply button: the comment screen for this comment, sent as "postcomment",
 * under request code 1.
 */
final class MoreRepliesClickListener
  implements View.OnClickListener
{
  final PostCommentAdapter adapter;
  private final Folder comment;

  MoreRepliesClickListener(PostCommentAdapter paramPostCommentAdapter, Folder paramFolder)
  {
    this.adapter = paramPostCommentAdapter;
    this.comment = paramFolder;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.activity, TeamPostCommentActivity.class);
    localIntent.putExtra("postcomment", this.comment);
    this.adapter.activity.startActivityForResult(localIntent, 1);
  }
}
