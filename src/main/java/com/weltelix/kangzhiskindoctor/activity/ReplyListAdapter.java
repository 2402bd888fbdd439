/*
 * Adapter for ReadCommentReplyActivity's reply list. It reads activity.replyItems live on every
 * call, so a change to that list must be followed by a notify. Each row shows the nickname, a
 * reply marker and replyUser with a colon, then the content and replyTime formatted through the
 * activity's shared dateFormat. Views are reused by keeping a ReplyViewHolder as each row's tag.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.ReplyItem;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.Date;

final class ReplyListAdapter extends BaseAdapter {

	private Context mache;
	
	final ReadCommentReplyActivity activity;
	public ReplyListAdapter(ReadCommentReplyActivity readcommentreplyactivity,
			Context context) {
		super();
		this.activity = readcommentreplyactivity;
		this.mache = context;
	}

	@Override
	public int getCount() {
		return this.activity.replyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.replyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so every adapter row passes ReplyItemClickListener's -1 check.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder = null;
		// A recycled row already carries its holder in the tag, which was set when it was first
		// inflated below.
		if(convertView != null) {
			holder = (ReplyViewHolder)convertView.getTag();
		}
		else {
			holder = new ReplyViewHolder(this, (byte)0);
			convertView = View.inflate(mache, R.layout.post_comment_reply_layout, null);
			holder.nicknameView = (TextView)convertView.findViewById(R.id.post_comment_reply_nickname_textview);
			// The blue nickname colour is set once, when the row is inflated. Recycled rows keep
			// it, so it is not set again on each bind.
			holder.nicknameView.setTextColor(Color.parseColor("#2A97F4"));
			holder.contentView = (TextView)convertView.findViewById(R.id.post_comment_reply_content_textview);
			holder.timeView = (TextView)convertView.findViewById(R.id.post_comment_reply_time_textview);
			convertView.setTag(holder);
		}
		// The cast requires every element of replyItems to be a ReplyItem.
		ReplyItem item = (ReplyItem)activity.replyItems.get(position);
		StringBuilder nickname = new StringBuilder();
		nickname.append(item.nickname).append(" \u56de\u590d  ").append(item.replyUser).append(":");
		holder.nicknameView.setText(nickname.toString());
		holder.contentView.setText(item.content);
		// item.replyTime holds seconds, and appending "000" turns it into milliseconds: "1400000000"
		// becomes 1400000000000. A time that is not numeric makes Long.parseLong throw.
		holder.timeView.setText(activity.dateFormat.format(new Date(Long.parseLong((new StringBuilder(String.valueOf(item.replyTime))).append("000").toString()))));
		return convertView;
	}

}
