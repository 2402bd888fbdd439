/*
 * List adapter for the message centre that reads rows straight from the activity's messages list,
 * so its count and rows always mirror that list. getView reuses rows through a
 * MessageItemViewHolder stored in the view's tag, picks the head icon from ctype and turns each
 * message's millisecond time string into a short "ago" text with formatRelativeTime.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.MessageItem;
import com.kangzhikj.kangzhiskindoctor.R;

final class PersonCenterMessageAdapter extends BaseAdapter
{
  final PersonCenterFirstMessageActivity activity;

  private PersonCenterMessageAdapter(PersonCenterFirstMessageActivity activity)
  {
    this.activity = activity;
  }

  PersonCenterMessageAdapter(PersonCenterFirstMessageActivity activity, byte unused)
  {
    this(activity);
  }

  /**
   * Shows only the largest non-zero unit among days, hours, minutes and seconds, truncating each
   * one. A time that is not a number makes parseLong throw, and the method returns null.
   */
  private static String formatRelativeTime(String timestamp)
  {
    String result = null;
    try
    {
      long time = Long.parseLong(timestamp);
      long now = System.currentTimeMillis();
      if (time >= now)
        return "0秒";
      // Example: a time 90,061,000 ms ago gives 1 day and shows "1天前", while 3,700,000 ms ago
      // gives 0 days and 1 hour and shows "1小时前".
      long days = (now - time) / 86400000L;
      if (days > 0L)
      {
        result = days + "天前";
      }
      else
      {
        long dayRemainder = (now - time) % 86400000L;
        long hours = dayRemainder / 3600000L;
        if (hours > 0L)
        {
          result = hours + "小时前";
        }
        else
        {
          long hourRemainder = dayRemainder % 3600000L;
          long minutes = hourRemainder / 60000L;
          if (minutes > 0L)
            result = minutes + "分钟前";
          else
            result = (hourRemainder % 60000L / 1000L) + "秒前";
        }
      }
    }
    catch (Exception e)
    {
    }
    return result;
  }

  public final int getCount()
  {
    return this.activity.messages.size();
  }

  public final Object getItem(int position)
  {
    return this.activity.messages.get(position);
  }

  public final long getItemId(int position)
  {
	  
    // The position doubles as the id, so the ids change whenever the list shifts.
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MessageItemViewHolder holder;
    if (convertView != null)
    {
      holder = (MessageItemViewHolder)convertView.getTag();
    }
    else
    {
      holder = new MessageItemViewHolder(this);
      convertView = View.inflate(this.activity, R.layout.message_item, null);
      convertView.setBackgroundResource(R.drawable.selector_office);
      holder.headView = ((ImageView)convertView.findViewById(R.id.message_item_head_view));
      // The layout's default head image is stashed in the ImageView's own tag so that a recycled
      // row can be reset to it.
      holder.headView.setTag(holder.headView.getDrawable());
      holder.identity = ((TextView)convertView.findViewById(R.id.message_item_identity));
      holder.time = ((TextView)convertView.findViewById(R.id.message_item_time));
      holder.content = ((TextView)convertView.findViewById(R.id.message_item_content));
      holder.content.setMaxLines(1);
      convertView.setTag(holder);
    }
    MessageItem message = (MessageItem)this.activity.messages.get(position);
    // ctype 2 shows the ke_fu icon, and every other value restores the default head saved at
    // inflation, which a reused row needs after it has shown ke_fu.
    if (message.ctype != 1 && message.ctype == 2)
      holder.headView
          .setImageResource(R.drawable.ke_fu);
    else
      holder.headView
          .setImageDrawable((Drawable)holder.headView.getTag());
    holder.identity.setText(message.identity);
    holder.time.setText(formatRelativeTime(message.time));
    holder.content.setText(message.content);
    return convertView;
  }
}
