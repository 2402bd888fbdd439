/*
 * Adapts the activity's commentList of FolderEntry items to reply rows. It reads the list on every
 * call, so changes show after the adapter is notified, and it reuses row views through
 * CommentReplyViewHolder.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.FolderEntry;
import com.weltelix.library.base.util.TimeFormatter;
import com.kangzhikj.kangzhiskindoctor.R;

final class CommentReplyAdapter extends BaseAdapter {
	final TeamPostCommentActivity activity;
	private Context context;

	public CommentReplyAdapter(TeamPostCommentActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentReplyViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (CommentReplyViewHolder) convertView.getTag();
		} else {
			// The byte argument only selects the holder's package-visible constructor.
			viewHolder = new CommentReplyViewHolder(this, (byte) 0);
			convertView = View.inflate(context,
					R.layout.post_comment2_reply_layout, null);
			viewHolder.nicknameView = (TextView) convertView
					.findViewById(R.id.post_comment_reply_nickname_textview);
			// Set once at inflation; recycled rows keep the blue nickname color.
			viewHolder.nicknameView.setTextColor(Color.parseColor("#2A97F4"));
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.post_comment_reply_content_textview);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.post_comment_reply_time_textview);
			convertView.setTag(viewHolder);
		}
		FolderEntry comment = activity.commentList.get(position);
		// A position of 0 shows the entry's date field alone, and 1 shows it followed by 回复 and
		// the author. Any other value leaves the text as the reused row had it.
		if (comment.position == 0) {
			viewHolder.nicknameView
					.setText(comment.date + "");
		} else if (comment.position == 1) {
			viewHolder.nicknameView.setText(comment.date
					+ " 回复  " + comment.author);
		}
		viewHolder.contentView.setText(comment.url);
		viewHolder.timeView.setText(TimeFormatter
				.formatRelativeTime(comment.thumb));
		return convertView;
	}
}
