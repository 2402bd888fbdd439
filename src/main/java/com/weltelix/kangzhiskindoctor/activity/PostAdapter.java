/*
 * Shows PersonCenterFirstPostActivity's posts in a ListView using the holder pattern. Each row is
 * inflated once, its views are cached in a PostViewHolder stored as the row's tag, and the row is
 * refilled for each position. A post's picture is loaded through the activity's configManager when
 * present, and the image view is hidden otherwise.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.Post;
import com.kangzhikj.kangzhiskindoctor.R;

final class PostAdapter extends BaseAdapter
{
  final PersonCenterFirstPostActivity activity;
  private Context context;

  public PostAdapter(PersonCenterFirstPostActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }

  public final int getCount()
  {
    // Reads the activity's posts list directly, so the count follows that list as it changes.
    return this.activity.posts.size();
  }

  public final Object getItem(int position)
  {
    return this.activity.posts.get(position);
  }

  public final long getItemId(int position)
  {
    // The id is the row's index in posts; PostItemClickListener uses this to look up the post by
    // id.
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    PostViewHolder holder;
    if (convertView == null)
    {
      holder = new PostViewHolder(this, (byte) 0);
      convertView = View.inflate(this.context, R.layout.post_item_layout, null);
      holder.title = 
        ((TextView)convertView.findViewById(R.id.team_post_item_title_textview));
      holder.content = 
        ((TextView)convertView.findViewById(R.id.team_post_item_content_textview));
      holder.image = 
        ((ImageView)convertView.findViewById(R.id.team_post_item_image_imageview));
      holder.poster = 
        ((TextView)convertView.findViewById(R.id.team_post_item_poster_textview));
      holder.replies = 
        ((TextView)convertView.findViewById(R.id.team_post_item_replys_textview));
      convertView.setTag(holder);
    }
    else
    {
      holder = (PostViewHolder)convertView.getTag();
    }
    Post post = (Post)this.activity.posts.get(position);
    holder.title.setText(post.title);
    holder.content.setText(post.content.trim());
    // A pic counts as absent when it is null, empty or the literal text "null". Otherwise its
    // value is appended to the fixed server prefix to form the image address.
    if ((post.pic != null) && (!"".equals(post.pic)) && 
      (!"null".equals(post.pic)))
    {
      holder.image.setVisibility(View.VISIBLE);
      // The full address is stored as the view's tag as well as passed to display.
      holder.image.setTag("http://www.app-server.example/" + post.pic);
      this.activity.configManager.display(holder.image, 
        "http://www.app-server.example/" + post.pic, false);
    }
    else if ((post.pic == null) || ("".equals(post.pic)) || ("null".equals(post.pic)))
    {
      // A recycled row may still hold an earlier post's picture, so the tag and drawable are
      // cleared and the view is hidden.
      holder.image.setTag(null);
      holder.image.setVisibility(View.GONE);
      holder.image.setImageDrawable(null);
    }
    holder.poster.setText(post.nickname);
    holder.replies.setText(post.replys);
    return convertView;
  }
}
