/*
 * Click handler for a comment's more-replies tip that opens TeamPostCommentActivity for that
 * comment.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.Folder;

final class MoreRepliesClickListener
  implements View.OnClickListener
{
  final PostCommentAdapter adapter;
  private final Folder comment;

  MoreRepliesClickListener(PostCommentAdapter adapter, Folder comment)
  {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.activity, TeamPostCommentActivity.class);
    intent.putExtra("postcomment", this.comment);
    // Request code 1 lets the activity's result handler tell this return apart; ReplyClickListener
    // sends the same code.
    this.adapter.activity.startActivityForResult(intent, 1);
  }
}
