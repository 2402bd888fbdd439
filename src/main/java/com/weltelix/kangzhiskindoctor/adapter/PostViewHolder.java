/*
 * Caches the views of one post row, with a link back to the adapter that built it.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PostViewHolder {
	TextView title;
	TextView content;
	TextView time;
	ImageView image;
	TextView poster;
	TextView replies;
	final PostListAdapter outer;

	PostViewHolder(PostListAdapter outer) {
		this.outer = outer;
	}
}
