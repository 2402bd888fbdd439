/*
 * Binds each post in the activity's allPosts to a row with title, content, relative time, poster
 * name and reply count. It reads allPosts on every call and caches row views in
 * TeamPostViewHolder, so recycled rows skip view lookups.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.Post;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.TimeFormatter;
import com.kangzhikj.kangzhiskindoctor.R;

/**
 * 讨论组帖子列表的Adapter
 */
final class TeamPostListAdapter extends BaseAdapter {
	private Context context;
	final TeamPostActivity activity;
	private int contentWidth;
	private int imageSize;

	public TeamPostListAdapter(TeamPostActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		int margin = ResponseParser.dpToPx(20.0F, context);
		contentWidth = activity.screenWidth - margin;
		imageSize = (int) (contentWidth / 3.0);
	}

	@Override
	public int getCount() {
		return activity.allPosts.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.allPosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamPostViewHolder viewHolder;
		if (convertView == null) {
			// The byte argument only reaches the holder's package-visible constructor.
			viewHolder = new TeamPostViewHolder(this, (byte) 0);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.post_item_layout, parent, false);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.team_post_item_title_textview);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.team_post_item_content_textview);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.team_post_item_image_imageview);
			// Hidden once at inflation and never shown again by this adapter, so no post image
			// appears.
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.posterView = (TextView) convertView
					.findViewById(R.id.team_post_item_poster_textview);
			viewHolder.replysView = (TextView) convertView
					.findViewById(R.id.team_post_item_replys_textview);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TeamPostViewHolder) convertView.getTag();
		}
		Post post = activity.allPosts.get(position);
		// Title, content, ansTime and nickname are all trimmed, so none of them may be null.
		viewHolder.titleView.setText(post.title.trim());
		viewHolder.contentView.setText(post.content.trim());
		viewHolder.timeView.setText(TimeFormatter.formatRelativeTime(post.ansTime
				.trim()));
		viewHolder.posterView.setText(post.nickname.trim());
		// E.g. a post with 5 replies shows 5回复.
		viewHolder.replysView.setText(post.replys + "回复");
		return convertView;
	}
}
