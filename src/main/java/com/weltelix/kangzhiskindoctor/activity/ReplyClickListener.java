/*
 * Click handler for a comment's reply-count label that opens TeamPostCommentActivity for that
 * comment and waits for a result.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.Folder;

final class ReplyClickListener
  implements View.OnClickListener
{
  final PostCommentAdapter adapter;
  private final Folder comment;

  ReplyClickListener(PostCommentAdapter adapter, Folder comment)
  {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.activity, TeamPostCommentActivity.class);
    intent.putExtra("postcomment", this.comment);
    // Request code 1 is shared with MoreRepliesClickListener, so both routes return to the same
    // result handling.
    this.adapter.activity.startActivityForResult(intent, 1);
  }
}
