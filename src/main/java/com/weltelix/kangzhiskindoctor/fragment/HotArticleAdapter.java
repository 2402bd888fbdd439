/*
 * Feeds the hot article list from the fragment's hotArticles list. It binds the title from avatar,
 * the text from phone and a picture from the path in email into recycled rows held by
 * HotArticleViewHolder. The picture size and the last image-loader argument are worked out once in
 * the constructor rather than for each row. The fragment owns the list, and the adapter only
 * reflects changes after notifyDataSetChanged.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.UserProfile;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

final class HotArticleAdapter extends BaseAdapter {
	private Context context;
	private int cellWidth;
	private int cellHeight;
	private int columnCount;
	final ReadFragment owner;

	public HotArticleAdapter(ReadFragment fragment, Context context) {
		owner = fragment;
		this.context = context;
		this.cellWidth = ResponseParser.dpToPx(113.0F, context);
		this.cellHeight = ResponseParser.dpToPx(90.0F, context);
		// screenWidth is in pixels. For example, a 720 px wide screen takes the last branch and
		// gets 7, while a 480 px screen gets 5.
		if (owner.screenWidth <= 480) {
			this.columnCount = 5;
		} else if (owner.screenWidth <= 540) {
			this.columnCount = 6;
		} else {
			this.columnCount = 7;
		}
	}

	public final int getCount() {
		return owner.hotArticles.size();
	}

	public final Object getItem(int item) {
		return owner.hotArticles.get(item);
	}

	/**
	 * Returns the position, which ReadHotItemClickListener hands back to getItem.
	 */
	public final long getItemId(int item) {
		return (long) item;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		HotArticleViewHolder holder;
		if (convertView == null) {
			holder = new HotArticleViewHolder(this);
			convertView = View.inflate(this.context,
					R.layout.read_composer_item_layout, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.read_composer_item_icon_imageview);
			holder.title = (TextView) convertView
					.findViewById(R.id.read_composer_item_title_textview);
			holder.content = (TextView) convertView
					.findViewById(R.id.read_composer_item_content_textview);
			convertView.setTag(holder);
		} else {
			holder = (HotArticleViewHolder) convertView.getTag();
		}

		UserProfile userProfile = (UserProfile) owner.hotArticles
				.get(position);
		// The default drawable is set before any load so that a recycled row does not keep another
		// article's image. Paths that are null, empty or the text "null" get no request.
		holder.icon.setImageResource(R.drawable.read_article_normal);
		if (userProfile.email != null && !"".equals(userProfile.email)
				&& !"null".equals(userProfile.email)) {
			holder.icon.setTag("http://www.skinreader.example/" + userProfile.email);
			owner.imageLoader.displayResized(holder.icon,
					"http://www.skinreader.example/" + userProfile.email, false,
					this.cellWidth, this.cellHeight, this.columnCount);
		}
		holder.title.setText(userProfile.avatar);
		holder.content.setText(userProfile.phone);
		return convertView;
	}
}
