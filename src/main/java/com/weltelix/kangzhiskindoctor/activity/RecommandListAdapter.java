/*
 * Backs the list of the user's own comments, reading rows straight from the activity's comments
 * list, which removeRecommand and addRecommands edit in place before asking the list to redraw.
 * Each row shows the current user's avatar and nickname, the comment text and a relative reply
 * time, and wires its delete button to a DeleteCommentClickListener for that comment.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.model.AddressInfo;
import com.weltelix.kangzhiskindoctor.model.UserSession;

import java.util.ArrayList;
import java.util.Date;

final class RecommandListAdapter extends BaseAdapter {
	public RecommandListAdapter(PersonCenterFirstRecommandActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	private Context context;
	final PersonCenterFirstRecommandActivity activity;

	/**
	 * The adapter holds no copy of its own and edits the activity's list directly, so
	 * notifyDataSetChanged is what makes the view pick up the change.
	 */
	public final void removeRecommand(AddressInfo recommand) {
		activity.comments.remove(recommand);
		notifyDataSetChanged();
	}

	public final void addRecommands(ArrayList news) {
		activity.comments.addAll(news);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return activity.comments.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.comments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// Rows are recycled with a RecommandViewHolder stored as the view tag, so findViewById
		// runs only when a new row is inflated.
		RecommandViewHolder holder;
		if (view == null) {
			holder = new RecommandViewHolder(this);
			view = View.inflate(context, R.layout.recommand_item_layout, null);
			holder.photo = (ImageView) view.findViewById(R.id.recommand_item_photo_imageview);
			holder.nickname = (TextView) view.findViewById(R.id.recommand_item_nickname_textview);
			holder.content = (TextView) view.findViewById(R.id.recommand_item_content_textview);
			holder.replyTime = (TextView) view.findViewById(R.id.recommand_item_reply_time_textview);
			holder.deleteButton = (TextView) view.findViewById(R.id.recommand_item_delete_textview);

			view.setTag(holder);
		} else {
			holder = (RecommandViewHolder) view.getTag();
		}

		AddressInfo info = (AddressInfo) activity.comments.get(position);

		// Every row shows the logged-in user's avatar and nickname rather than fields taken from
		// the comment.
		holder.photo.setImageBitmap(UserSession.getInstance().avatar);
		holder.nickname.setText(UserSession.getInstance().nickname);
		holder.content.setText(info.province);
		// A new listener is set on each bind, so a recycled row's button targets the comment it
		// now shows rather than the one it first displayed.
		holder.deleteButton.setOnClickListener(new DeleteCommentClickListener(this, info));

		TextView replyTime = holder.replyTime;
		String time = info.district;
		// The timestamp is in seconds; appending three zeros gives milliseconds.
		long elapsed = new Date().getTime()
				- Long.parseLong(new StringBuilder(String.valueOf(time)).append("000").toString());
		// The largest whole unit is chosen: 90 minutes gives 0 days and 1 hour, so an hours-ago
		// label with 1; 30 minutes gives a minutes-ago label with 30; 50 hours gives a days-ago
		// label with 2.
		long days = elapsed / 86400000L;
		replyTime.setText(days == 0L
				? elapsed / 3600000L == 0L
						? new StringBuilder(String.valueOf(elapsed / 60000L)).append("分钟前").toString()
						: new StringBuilder(String.valueOf(elapsed / 3600000L)).append("小时前").toString()
				: new StringBuilder(String.valueOf(days)).append("天前").toString());
		return view;
	}
}
