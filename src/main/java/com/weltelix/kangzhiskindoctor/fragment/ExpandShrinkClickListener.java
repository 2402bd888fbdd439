/*
 * Collapses the result list. On tap it shows the expand/shrink control inside the second child of
 * the fragment's result layout, then hides every later child that is visible, so only the first
 * two children stay shown.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;

import com.kangzhikj.kangzhiskindoctor.R;

final class ExpandShrinkClickListener implements View.OnClickListener {

	final RaiseQuestionBaiduResultFragment fragment;
	
	ExpandShrinkClickListener(RaiseQuestionBaiduResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.baiduResultLayout.getChildAt(1).findViewById(R.id.baidu_result_item_expand_shrink_more_linear)
				.setVisibility(View.VISIBLE);
		// Starting at index 2 leaves children 0 and 1 untouched; with two or fewer children the
		// loop ends at once.
		int i = 2;
		for (;;) {
			if (i >= fragment.baiduResultLayout.getChildCount()) {
				return;
			}
			if (fragment.baiduResultLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
				fragment.baiduResultLayout.getChildAt(i).setVisibility(View.GONE);
			}
			i += 1;
		}
	}
}
