/*
 * Feeds the category article list: each row shows one article from the fragment's categoryArticles
 * list, with the title taken from avatar, the text from phone and a picture fetched from the path
 * in email. The adapter keeps no data of its own, so the fragment must call notifyDataSetChanged
 * after it changes that list, as the tab listener and showMessage do. Rows are recycled, and a
 * CategoryArticleViewHolder stored in each row's tag avoids looking the views up again.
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

final class CategoryArticleAdapter extends BaseAdapter {
	private Context context;
	final ReadFragment owner;

	public CategoryArticleAdapter(ReadFragment fragment, Context context) {
		owner = fragment;
		this.context = context;
	}

	public final int getCount() {
		return owner.categoryArticles.size();
	}

	public final Object getItem(int item) {
		return owner.categoryArticles.get(item);
	}

	/**
	 * The id is the position itself, and ReadCategoryItemClickListener passes it back to getItem,
	 * so the two must stay equal.
	 */
	public final long getItemId(int item) {
		return (long) item;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryArticleViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new CategoryArticleViewHolder(this);
			convertView = View.inflate(this.context,
					R.layout.read_composer_item_layout, null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.read_composer_item_icon_imageview);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.read_composer_item_title_textview);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.read_composer_item_content_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryArticleViewHolder) convertView.getTag();
		}

		UserProfile userProfile = (UserProfile) owner.categoryArticles
				.get(position);
		// The default drawable is set first so that a recycled row never keeps the previous
		// article's picture when this article has none. A picture path that is null, empty or the
		// literal text "null" gets no image request.
		viewHolder.icon.setImageResource(R.drawable.read_article_normal);
		if (userProfile.email != null && !"null".equals(userProfile.email)
				&& !"".equals(userProfile.email)) {
			viewHolder.icon.setTag("http://www.skinreader.example/" + userProfile.email);
			owner.imageLoader.displayResized(viewHolder.icon,
					"http://www.skinreader.example/" + userProfile.email, false,
					ResponseParser.dpToPx(113.0F, context),
					ResponseParser.dpToPx(90.0F, context), 7);
		}
		viewHolder.title.setText(userProfile.avatar);
		viewHolder.content.setText(userProfile.phone);
		return convertView;
	}
}
