package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.Folder;

/**
 * Opens the comment screen for this comment, passed as the "postcomment" extra. Request code 1
 * comes back to the activity's result handler.
 */
final class ReplyClickListener
  implements View.OnClickListener
{
  final PostCommentAdapter adapter;
  private final Folder comment;

  ReplyClickListener(PostCommentAdapter paramPostCommentAdapter, Folder paramFolder)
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
