/*
 * Caches the icon, title and content views of one category list row so that getView can rebind a
 * recycled row without looking them up again.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryArticleViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView content;
	final CategoryArticleAdapter adapter;

	CategoryArticleViewHolder(CategoryArticleAdapter categoryArticleAdapter) {
		adapter = categoryArticleAdapter;
	}
}
