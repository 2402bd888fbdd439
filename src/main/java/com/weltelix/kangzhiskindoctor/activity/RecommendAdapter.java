/*
 * Adapter for ReadCommmentActivity's comment list. Each row shows a Category's avatar, its summary
 * as the nickname, its code as the content, a relative age and at most two replies. Rows reuse
 * their views through a ReadRecommendHolder kept as the view tag. Avatars load through
 * activity.manager. Reply and more-tip clicks open the reply screen through
 * CommentReplyClickListener and MoreReplyClickListener. Items are read live from
 * activity.comments, so the adapter must be notified after that list changes.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.Category;
import com.weltelix.kangzhiskindoctor.model.ReplyItem;
import com.kangzhikj.kangzhiskindoctor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class RecommendAdapter extends BaseAdapter {

	private Context mache;
	
	final ReadCommmentActivity activity;
	public RecommendAdapter(ReadCommmentActivity readcommmentactivity,
			Context context) {
		super();
		this.activity = readcommmentactivity;
		this.mache = context;
	}
	
	// Shows at most the first two replies
	private void renderReplies(LinearLayout linearlayout, ArrayList arraylist) {
		// Clears replies left from the comment this recycled layout showed before, so reply views
		// never pile up.
		linearlayout.removeAllViews();
		int i;
		// The count is capped at two: 5 replies render 2, and getView reports the other 3 in the
		// more tip.
		if(arraylist.size() <= 2)
			i = arraylist.size();
		else
			i = 2;
		for(int j = 0; j < i; j++)
		{
			ReplyItem replyitem = (ReplyItem)arraylist.get(j);
			View view = View.inflate(mache, R.layout.post_comment_reply_layout, null);
			TextView textview = (TextView)view.findViewById(R.id.post_comment_reply_nickname_textview);
			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder.append(replyitem.nickname).append(" \u56de\u590d  ").append(replyitem.replyUser).append(":");
			textview.setText(stringbuilder.toString());
			((TextView)view.findViewById(R.id.post_comment_reply_content_textview)).setText(replyitem.content);
			TextView textview2 = (TextView)view.findViewById(R.id.post_comment_reply_time_textview);
			String s2 = replyitem.replyTime;
			String pattern = "yyyy-MM-dd HH:mm:ss";
			// Formats in the device's default time zone and locale.
			SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern);
			StringBuilder s1 = new StringBuilder();
			// replyTime holds seconds, and "000" turns it into milliseconds: "1400000000" becomes
			// 1400000000000. A new SimpleDateFormat is built for each reply.
			s1.append(s2).append("000");
			String time = s1.toString();
			Date date = new Date(Long.parseLong(time));
			String date2 = simpledateformat.format(date);
			textview2.setText(date2);
			linearlayout.addView(view);
		}

	}
	
	@Override
	public int getCount() {
		return this.activity.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReadRecommendHolder holder = null;
		if(convertView == null) {
			holder = new ReadRecommendHolder(this, (byte)0);
			convertView = View.inflate(mache, R.layout.read_recommand_item_layout, null);
			holder.photoView = (ImageView)convertView.findViewById(R.id.read_recommand_item_photo_imageview);
			holder.nicknameView = (TextView)convertView.findViewById(R.id.read_recommand_item_nickname_textview);
			holder.contentView = (TextView)convertView.findViewById(R.id.read_recommand_item_content_textview);
			holder.replyTimeView = (TextView)convertView.findViewById(R.id.read_recommand_item_reply_time_textview);
			holder.replyView = (TextView)convertView.findViewById(R.id.read_recommand_item_reply_textview);
			holder.replyOutsideLayout = (LinearLayout)convertView.findViewById(R.id.read_recommand_item_reply_outside_linearlayout);
			holder.replyLayout = (LinearLayout)convertView.findViewById(R.id.read_recommand_item_reply_linearlayout);
			holder.replyMoreTipView = (TextView)convertView.findViewById(R.id.read_recommand_item_reply_more_tip_textview);
			convertView.setTag(holder);
		}
		else {
			holder = (ReadRecommendHolder)convertView.getTag();
		}
		Category category = (Category)activity.comments.get(position);
		// Resetting to the default image first keeps a recycled row from showing the previous
		// comment's avatar while the new one loads.
		holder.photoView.setImageResource(R.drawable.normal_photo);
		// An owner that is null, empty or the literal text "null" keeps the default image.
		if(category.owner != null && !"".equals(category.owner) && !"null".equals(category.owner)) {
			holder.photoView.setTag((new StringBuilder("http://www.site.example/")).append(category.owner).toString());
			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder.append("http://www.site.example/").append(category.owner);
			activity.manager.display(holder.photoView, stringbuilder.toString(), true);
		}
		holder.nicknameView.setText(category.summary);
		holder.contentView.setText(category.code);
		// A new listener is made on every bind so that it carries this row's category rather than
		// a recycled one.
		holder.replyView.setOnClickListener(new CommentReplyClickListener(this, category));
		
		long scope;
		TextView replyTimeView = holder.replyTimeView;
		String dateText = category.icon;
		// icon holds a time in seconds, and appending "000" gives milliseconds. A null icon
		// becomes "null000" and, like any non-numeric value, makes parseLong throw. Example: an
		// icon 5400 seconds in the past gives elapsed 5400000.
		long elapsed = new Date(System.currentTimeMillis()).getTime() - Long.parseLong((new StringBuilder(String.valueOf(dateText))).append("000").toString());
		// Whole days of 86400000 ms. Integer division truncates, so an age of 23h59m still counts
		// as 0 days.
		scope = elapsed/86400000;
		if(scope == 0)
		{
			// Under a day the age is shown in whole hours: 5400000 ms gives 1.
			long times = elapsed/3600000;
			if(times == 0)
			{
				// Under an hour the age is shown in whole minutes: 90000 ms gives 1, and anything
				// under 60000 ms gives 0.
				times = elapsed/60000;
				replyTimeView.setText((new StringBuilder(String.valueOf(times))).append("\u5206\u949f\u524d").toString());				
			} else
			{
				String substring = (new StringBuilder(String.valueOf(times))).append("\u5c0f\u65f6\u524d").toString();
				replyTimeView.setText(substring);
			}
		} else
		{
			String substring2 = (new StringBuilder(String.valueOf(scope))).append("\u5929\u524d").toString();
			String substring = substring2;
			replyTimeView.setText(substring);
		}
		// A null or empty children list falls through to hide all three reply views, which a
		// recycled row may have left visible.
		if(category.children != null) {
			int count = category.children.size();
			if(count != 0)
			{
				if(count <= 2)
				{
					holder.replyOutsideLayout.setVisibility(View.VISIBLE);
					holder.replyLayout.setVisibility(View.VISIBLE);
					holder.replyMoreTipView.setVisibility(View.GONE);
					renderReplies(holder.replyLayout, category.children);
				} else
				{
					holder.replyOutsideLayout.setVisibility(View.VISIBLE);
					holder.replyLayout.setVisibility(View.VISIBLE);
					holder.replyMoreTipView.setVisibility(View.VISIBLE);
					renderReplies(holder.replyLayout, category.children);
					TextView textview2 = holder.replyMoreTipView;
					// The tip counts the replies that are not rendered: with 5 children it shows
					// 3.
					int i = count - 2;
					textview2.setText("\u66f4\u591a" + i + "\u6761\u56de\u590d");
					MoreReplyClickListener listener4 = new MoreReplyClickListener(this, category);
					// The more-tip listener is set only here. In the other branches the tip is
					// GONE, so a listener left on a recycled row cannot be clicked.
					holder.replyMoreTipView.setOnClickListener(listener4);
				}
				return convertView;
			} 
		}
		holder.replyOutsideLayout.setVisibility(View.GONE);
		holder.replyLayout.setVisibility(View.GONE);
		holder.replyMoreTipView.setVisibility(View.GONE);

		return convertView;
	}

}
