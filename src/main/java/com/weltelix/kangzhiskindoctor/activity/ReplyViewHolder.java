/*
 * Per-row cache of the three TextViews of ReplyListAdapter, kept as a row's tag. The byte
 * constructor ignores its second argument and delegates to the private constructor.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.TextView;

final class ReplyViewHolder {
	
	public TextView contentView;
	public TextView nicknameView;
	public TextView timeView;
	
	final ReplyListAdapter adapter;
	
	private ReplyViewHolder(ReplyListAdapter replylistadapter) {
		super();
		adapter = replylistadapter;
	}
	
	ReplyViewHolder(ReplyListAdapter context, byte context2) {
		this(context);
	}
}
