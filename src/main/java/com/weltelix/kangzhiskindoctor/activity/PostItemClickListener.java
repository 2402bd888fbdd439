package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Post;

final class PostItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PersonCenterFirstPostActivity activity;

  PostItemClickListener(PersonCenterFirstPostActivity paramPersonCenterFirstPostActivity)
  {
    this.activity = paramPersonCenterFirstPostActivity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (id != -1L)
    {
      Post localPost = (Post)this.activity.adapter.getItem((int)id);
      Intent localIntent = new Intent(this.activity, PostCommentReplysActivity.class);
      localIntent.putExtra("post", localPost);
      this.activity.startActivity(localIntent);
    }
  }
}
