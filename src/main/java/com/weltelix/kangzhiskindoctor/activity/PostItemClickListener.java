/*
 * Opens PostCommentReplysActivity for the tapped post of PersonCenterFirstPostActivity and passes
 * the Post under the "post" extra.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Post;

final class PostItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PersonCenterFirstPostActivity activity;

  PostItemClickListener(PersonCenterFirstPostActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (id != -1L)
    {
      // PostAdapter's id is the row's position in posts, so the id indexes the adapter directly
      // without subtracting headers. Rows with id -1 are skipped above.
      Post post = (Post)this.activity.adapter.getItem((int)id);
      Intent intent = new Intent(this.activity, PostCommentReplysActivity.class);
      intent.putExtra("post", post);
      this.activity.startActivity(intent);
    }
  }
}
