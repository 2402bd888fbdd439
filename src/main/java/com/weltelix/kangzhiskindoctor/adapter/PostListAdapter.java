/*
 * Displays Post objects as rows showing title, content, poster nickname, reply count and a time
 * that TimeFormatter produces from the post's answer time. The list is held by reference, and
 * setItems swaps it before notifying. getView reuses rows through a PostViewHolder tag.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.model.Post;
import com.weltelix.library.base.util.TimeFormatter;

import java.util.ArrayList;

public final class PostListAdapter extends BaseAdapter {
	private Context context;
	ArrayList items;

	public PostListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Replaces the reference rather than copying, so later edits to the passed list show up after
	 * the next notify.
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Always null, so callers must read posts from their own list by position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder holder;
		if (convertView != null) {
			holder = (PostViewHolder) convertView.getTag();
		} else {
			holder = new PostViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.post_item_layout, parent,
					false);
			holder.title = (TextView) convertView.findViewById(R.id.team_post_item_title_textview);
			holder.content = (TextView) convertView
					.findViewById(R.id.team_post_item_content_textview);
			holder.image = (ImageView) convertView.findViewById(R.id.team_post_item_image_imageview);
			// The image view is hidden once when the row is inflated, and nothing below shows it
			// again.
			holder.image.setVisibility(View.GONE);
			holder.poster = (TextView) convertView
					.findViewById(R.id.team_post_item_poster_textview);
			holder.replies = (TextView) convertView
					.findViewById(R.id.team_post_item_replys_textview);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}
		Post post = (Post) items.get(position);
		// Title, content and nickname are trimmed, and a null in any of them throws
		// NullPointerException.
		holder.title.setText(post.title.trim());
		holder.content.setText(post.content.trim());
		holder.time.setText(TimeFormatter.formatRelativeTime(post.ansTime));
		holder.poster.setText(post.nickname.trim());
		holder.replies.setText(post.replys + "回复");
		return convertView;
	}
}
