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
    return this.activity.posts.size();
  }

  public final Object getItem(int position)
  {
    return this.activity.posts.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    PostViewHolder localPostViewHolder;
    if (convertView == null)
    {
      localPostViewHolder = new PostViewHolder(this, (byte) 0);
      convertView = View.inflate(this.context, R.layout.post_item_layout, null);
      localPostViewHolder.title = 
        ((TextView)convertView.findViewById(R.id.team_post_item_title_textview));
      localPostViewHolder.content = 
        ((TextView)convertView.findViewById(R.id.team_post_item_content_textview));
      localPostViewHolder.image = 
        ((ImageView)convertView.findViewById(R.id.team_post_item_image_imageview));
      localPostViewHolder.poster = 
        ((TextView)convertView.findViewById(R.id.team_post_item_poster_textview));
      localPostViewHolder.replies = 
        ((TextView)convertView.findViewById(R.id.team_post_item_replys_textview));
      convertView.setTag(localPostViewHolder);
    }
    else
    {
      localPostViewHolder = (PostViewHolder)convertView.getTag();
    }
    Post localPost = (Post)this.activity.posts.get(position);
    localPostViewHolder.title.setText(localPost.title);
    localPostViewHolder.content.setText(localPost.content.trim());
    if ((localPost.pic != null) && (!"".equals(localPost.pic)) && 
      (!"null".equals(localPost.pic)))
    {
      localPostViewHolder.image.setVisibility(View.VISIBLE);
      localPostViewHolder.image.setTag("http://www.app-server.example/" + localPost.pic);
      this.activity.configManager.display(localPostViewHolder.image, 
        "http://www.app-server.example/" + localPost.pic, false);
    }
    else if ((localPost.pic == null) || ("".equals(localPost.pic)) || ("null".equals(localPost.pic)))
    {
      localPostViewHolder.image.setTag(null);
      localPostViewHolder.image.setVisibility(View.GONE);
      localPostViewHolder.image.setImageDrawable(null);
    }
    localPostViewHolder.poster.setText(localPost.nickname);
    localPostViewHolder.replies.setText(localPost.replys);
    return convertView;
  }
}
