/*
 * Plain holder for one comment row's child views, filled in getView when the row is inflated and
 * read back from the row's tag on reuse.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one comment row's views (photo, texts and the reply area) so getView does not call
 * findViewById again.
 */
final class ReadRecommendHolder {

	public ImageView photoView;
	public TextView nicknameView;
	public TextView contentView;
	public TextView replyTimeView;
	public TextView replyView;
	public TextView replyMoreTipView;
	public LinearLayout replyOutsideLayout;
	public LinearLayout replyLayout;

	final RecommendAdapter adapter;

	/**
	 * The byte argument is never read; only the adapter is kept.
	 */
	ReadRecommendHolder(RecommendAdapter recommendadapter, byte unused) {
		adapter = recommendadapter;
	}
}
