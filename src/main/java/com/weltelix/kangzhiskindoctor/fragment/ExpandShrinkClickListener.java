package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;

import com.kangzhikj.kangzhiskindoctor.R;

final class ExpandShrinkClickListener implements View.OnClickListener {

	final RaiseQuestionBaiduResultFragment fragment;
	
	ExpandShrinkClickListener(RaiseQuestionBaiduResultFragment paramRaiseQuestionBaiduResultFragment) {
		fragment = paramRaiseQuestionBaiduResultFragment;
	}

	@Override
	public void onClick(View paramView) {
		// The result layout needs at least two children. Its second child gets the expand/shrink
		// control, and every visible child from index 2 on is hidden.
		fragment.baiduResultLayout.getChildAt(1).findViewById(R.id.baidu_result_item_expand_shrink_more_linear)
				.setVisibility(View.VISIBLE);
		int i = 2;
		for (;;) {
			int j = fragment.baiduResultLayout.getChildCount();
			if (i >= j) {
				return;
			}
			j = fragment.baiduResultLayout.getChildAt(i).getVisibility();
			if (j == View.VISIBLE) {
				fragment.baiduResultLayout.getChildAt(i).setVisibility(View.GONE);
			}
			i += 1;
		}
	}
}
