/*
 * Binds the fragment's postList to post cards. Views are looked up once into a PostViewHolder kept
 * as the row tag. Each ExtendedItem then fills in a relative day label, a poster avatar, and an
 * optional picture whose height is fixed once it loads. It also fills in the posting time, the
 * title and the poster's nickname.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodowaterfall.widget.FlowView;
import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.model.ExtendedItem;
import com.weltelix.library.base.util.TimeFormatter;

import java.util.Date;

public final class PostListAdapter extends BaseAdapter {
	final SkinBeautyPostFragment fragment;

	public PostListAdapter(SkinBeautyPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.postList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.postList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder holder;
		if (convertView != null) {
			holder = (PostViewHolder) convertView.getTag();
		} else {
			holder = new PostViewHolder(this);
			convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.infos_list, null);
			convertView.setLayoutParams(new com.huewu.pla.lib.a.f());

			convertView.findViewById(R.id.news_list).setBackgroundResource(R.drawable.side_office_selector);
			holder.dayView = (TextView) convertView.findViewById(R.id.day);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.picView = (FlowView) convertView.findViewById(R.id.pic);
			holder.posterHeadView = (ImageView) convertView.findViewById(R.id.poster_head_image);
			holder.posterNameView = (TextView) convertView.findViewById(R.id.poster_nick_name);
			convertView.setTag(holder);
		}

		ExtendedItem item = (ExtendedItem) fragment.postList.get(position);
		// The day text is the prefix 第 plus the formatter's output with its last character
		// dropped; if the formatter returned an empty string, sb holds only the prefix and
		// substring(0, 0) leaves the label empty.
		StringBuffer sb = new StringBuffer("第");
		sb.append(TimeFormatter.formatRelativeTime(item.label));
		holder.dayView.setText(sb.substring(0, sb.length() - 1));

		// The avatar address is the fixed site prefix plus detail. With no detail the tag is
		// cleared and the default photo shown, so a recycled card does not keep the previous
		// poster's picture.
		if (item.detail != null && !"".equals(item.detail)) {
			holder.posterHeadView.setTag("http://www.clinic.example/" + item.detail);
			fragment.dataCenter.display(holder.posterHeadView, "http://www.clinic.example/" + item.detail, true);
		} else {
			holder.posterHeadView.setTag(null);
			holder.posterHeadView.setImageResource(R.drawable.normal_photo);
		}
		// Only cards with a picture get a FlowImageLoadListener, which resizes the picture view
		// after its image arrives; cards without one clear both the tag and the bitmap.
		if (item.pic != null && !"".equals(item.pic)) {
			holder.picView.setTag(item.pic);
			fragment.dataCenter.display(holder.picView, item.pic, false);
			holder.picView.setImageListener(new FlowImageLoadListener(this, holder));
		} else {
			holder.picView.setTag(null);
			holder.picView.setImageBitmap(null);
		}
		// label must parse as a long, read as epoch seconds like the day label above, or
		// NumberFormatException is thrown.
		holder.timeView.setText(fragment.dateFormat.format(new Date(Long.parseLong(item.label) * 1000)));
		holder.titleView.setText(item.title);
		holder.posterNameView.setText(item.nickname);

		return convertView;
	}

}
