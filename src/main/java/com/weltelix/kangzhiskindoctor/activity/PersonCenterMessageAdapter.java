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

  private PersonCenterMessageAdapter(PersonCenterFirstMessageActivity paramPersonCenterFirstMessageActivity)
  {
    this.activity = paramPersonCenterFirstMessageActivity;
  }

  PersonCenterMessageAdapter(PersonCenterFirstMessageActivity paramPersonCenterFirstMessageActivity, byte paramByte)
  {
    this(paramPersonCenterFirstMessageActivity);
  }

  private static String formatRelativeTime(String paramString)
  {
    String str = null;
    try
    {
      long l1 = Long.parseLong(paramString);
      long l2 = System.currentTimeMillis();
      if (l1 >= l2)
        return "0秒";
      long l4 = (l2 - l1) / 86400000L;
      if (l4 > 0L)
      {
        str = l4 + "天前";
      }
      else
      {
        long l5 = (l2 - l1) % 86400000L;
        long l6 = l5 / 3600000L;
        if (l6 > 0L)
        {
          str = l6 + "小时前";
        }
        else
        {
          long l7 = l5 % 3600000L;
          long l9 = l7 / 60000L;
          if (l9 > 0L)
            str = l9 + "分钟前";
          else
            str = (l7 % 60000L / 1000L) + "秒前";
        }
      }
    }
    catch (Exception localException)
    {
    }
    return str;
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
	  
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MessageItemViewHolder localMessageItemViewHolder;
    if (convertView != null)
    {
      localMessageItemViewHolder = (MessageItemViewHolder)convertView.getTag();
    }
    else
    {
      localMessageItemViewHolder = new MessageItemViewHolder(this);
      convertView = View.inflate(this.activity, R.layout.message_item, null);
      convertView.setBackgroundResource(R.drawable.selector_office);
      localMessageItemViewHolder.headView = ((ImageView)convertView.findViewById(R.id.message_item_head_view));
      localMessageItemViewHolder.headView.setTag(localMessageItemViewHolder.headView.getDrawable());
      localMessageItemViewHolder.identity = ((TextView)convertView.findViewById(R.id.message_item_identity));
      localMessageItemViewHolder.time = ((TextView)convertView.findViewById(R.id.message_item_time));
      localMessageItemViewHolder.content = ((TextView)convertView.findViewById(R.id.message_item_content));
      localMessageItemViewHolder.content.setMaxLines(1);
      convertView.setTag(localMessageItemViewHolder);
    }
    MessageItem localMessageItem = (MessageItem)this.activity.messages.get(position);
    if (localMessageItem.ctype != 1 && localMessageItem.ctype == 2)
      localMessageItemViewHolder.headView
          .setImageResource(R.drawable.ke_fu);
    else
      localMessageItemViewHolder.headView
          .setImageDrawable((Drawable)localMessageItemViewHolder.headView.getTag());
    localMessageItemViewHolder.identity.setText(localMessageItem.identity);
    localMessageItemViewHolder.time.setText(formatRelativeTime(localMessageItem.time));
    localMessageItemViewHolder.content.setText(localMessageItem.content);
    return convertView;
  }
}
