/*
 * Caches the three views of one hot list row so that a recycled row can be rebound without
 * repeated lookups.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class HotArticleViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView content;
	final HotArticleAdapter adapter;

	HotArticleViewHolder(HotArticleAdapter hotArticleAdapter) {
		adapter = hotArticleAdapter;
	}
}
