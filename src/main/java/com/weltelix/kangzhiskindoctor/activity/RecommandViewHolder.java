/*
 * Holds the five views of one comment row so a recycled row can be rebound without looking them up
 * again.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommandViewHolder {
	public ImageView photo;
	public TextView nickname;
	public TextView content;
	public TextView replyTime;
	public TextView deleteButton;
	final RecommandListAdapter adapter;

	RecommandViewHolder(RecommandListAdapter recommandlistadapter) {
		adapter = recommandlistadapter;
	}

}
