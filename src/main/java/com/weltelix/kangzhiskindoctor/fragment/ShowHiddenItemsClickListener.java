/*
 * Undoes the collapse done by ExpandShrinkClickListener. On tap it hides the given toggle view and
 * makes every child of the fragment's result layout that is GONE visible again.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;

final class ShowHiddenItemsClickListener implements View.OnClickListener {

	final RaiseQuestionBaiduResultFragment fragment;
	
	private final View hiddenView;
	
	ShowHiddenItemsClickListener(RaiseQuestionBaiduResultFragment fragment, 
			View hiddenView) {
		this.fragment = fragment;
		this.hiddenView = hiddenView;
	}

	@Override
	public void onClick(View view) {
		this.hiddenView.setVisibility(View.GONE);
		int i = 0;
		for (;;) {
			// j holds the child count here and is then reused to hold the child's visibility.
			int j = fragment.baiduResultLayout.getChildCount();
			if (i >= j) {
				return;
			}
			j = fragment.baiduResultLayout.getChildAt(i).getVisibility();
			if (j == View.GONE) {
				fragment.baiduResultLayout.getChildAt(i).setVisibility(View.VISIBLE);
			}
			i += 1;
		}
	}
}
