/*
 * Holds the views of one post card so PostListAdapter can refill a recycled card without looking
 * them up again.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.dodowaterfall.widget.FlowView;

final class PostViewHolder {
	final PostListAdapter adapter;
	TextView dayView;
	TextView timeView;
	TextView titleView;
	FlowView picView;
	ImageView posterHeadView;
	TextView posterNameView;

	PostViewHolder(PostListAdapter adapter) {
		this.adapter = adapter;
	}
}
