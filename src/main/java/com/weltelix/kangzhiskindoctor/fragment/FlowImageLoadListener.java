/*
 * Set as a post picture view's image listener; when a() runs it resizes the view so its height
 * keeps the aspect of its a member, e.g. a 300-wide view over a 600 by 400 member gets height 200.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.ViewGroup;

final class FlowImageLoadListener implements com.dodowaterfall.widget.a {
	final PostListAdapter adapter;
	private final PostViewHolder holder;

	FlowImageLoadListener(PostListAdapter androidFlowAdapter, PostViewHolder holder) {
		this.adapter = androidFlowAdapter;
		this.holder = holder;
	}

	@Override
	public void a() {
		int h = holder.picView.a.getHeight();
		int w = holder.picView.a.getWidth();
		int wi = holder.picView.getWidth();
		double r = wi * 1.0 / w;
		ViewGroup.LayoutParams para = holder.picView.getLayoutParams();
		para.height = (int) (r * h);
		holder.picView.setLayoutParams(para);
	}
}
