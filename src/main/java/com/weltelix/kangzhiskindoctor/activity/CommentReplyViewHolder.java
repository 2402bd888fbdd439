/*
 * Holds one reply row's nickname, content and time views; the byte constructor ignores its
 * argument and forwards to the private one.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.TextView;

final class CommentReplyViewHolder {
	final CommentReplyAdapter adapter;

	private CommentReplyViewHolder(CommentReplyAdapter adapter) {
		this.adapter = adapter;
	}

	CommentReplyViewHolder(CommentReplyAdapter adapter, byte unused) {
		this(adapter);
	}

	public TextView nicknameView;
	public TextView contentView;
	public TextView timeView;
}
