/*
 * List adapter over MessageItem rows for MessageDetailActivity. getView inflates a row once, keeps
 * its views in an ItemViewHolder stored as the row tag, and rebinds that holder on reuse. Each row
 * gets the identity, a relative age from the item's millisecond time string, one line of content
 * and an icon chosen by ctype.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.model.MessageItem;

import java.util.ArrayList;

final class MessageAdapter extends BaseAdapter {

	private final ArrayList messages;
	final MessageDetailActivity activity;

	MessageAdapter(MessageDetailActivity activity, ArrayList messages) {
		this.activity = activity;
		this.messages = messages;
	}

	/**
	 * Turns an epoch-millisecond string into an age in the largest non-zero unit: days, else
	 * hours, else minutes, else seconds. For example, 90,061,000 ms ago gives 1天前, and 3,700,000
	 * ms ago gives 1小时前. A time at or after now gives 0秒, and a null or unparsable string returns
	 * null.
	 */
	private static String formatTime(String millis) {
		String message = null;
		try {
			long time = Long.parseLong(millis);
			Long now = Long.valueOf(System.currentTimeMillis());
			if (time >= now.longValue()) {
				message = "0秒";
			} else if ((now.longValue() - time) / 86400000L > 0L) {
				message = (now.longValue() - time) / 86400000L + "天前";
			} else if ((now.longValue() - time) % 86400000L / 3600000L > 0L) {
				message = (now.longValue() - time) % 86400000L / 3600000L
						+ "小时前";
			} else if ((now.longValue() - time) % 86400000L % 3600000L / 60000L > 0L) {
				message = (now.longValue() - time) % 86400000L % 3600000L
						/ 60000L + "分钟前";
			} else {
				message = (now.longValue() - time) % 86400000L % 3600000L
						% 60000L / 1000L + "秒前";
			}
		} catch (Exception e) {
		}
		return message;
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are the positions themselves, so they are not stable per message.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView != null) {
			holder = (ItemViewHolder) convertView.getTag();
		} else {
			holder = new ItemViewHolder(this);
			convertView = View.inflate(activity, R.layout.message_item, null);
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));

			holder.icon = ((ImageView) convertView
					.findViewById(R.id.message_item_head_view));
			// Keeps the layout's original drawable in the icon's tag, so a recycled row that
			// showed the type 2 icon can restore it for a type 1 item.
			holder.icon.setTag(holder.icon.getDrawable());
			holder.title = ((TextView) convertView
					.findViewById(R.id.message_item_identity));
			holder.time = ((TextView) convertView
					.findViewById(R.id.message_item_time));
			holder.content = ((TextView) convertView
					.findViewById(R.id.message_item_content));
			holder.content.setMaxLines(1);
			convertView.setTag(holder);
		}

		MessageItem item = (MessageItem) messages.get(position);
		int type = item.ctype;
		// Type 2 sets the service icon and type 1 gets the layout's own icon back. Other types keep
		// whatever icon the reused row or the layout already has.
		switch (type) {
		case 1:
			holder.icon.setImageDrawable((Drawable) holder.icon.getTag());
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.ke_fu);
			break;
		}

		holder.title.setText(item.identity);
		holder.time.setText(formatTime(item.time));
		holder.content.setText(item.content);
		return convertView;
	}
}
