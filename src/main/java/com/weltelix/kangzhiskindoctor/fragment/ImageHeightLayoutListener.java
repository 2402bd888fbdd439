package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Grows submitGridView's height by each row's image height once the images are laid out, for up to
 * three rows of three.
 */
final class ImageHeightLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final ImageListAdapter adapter;
	
	private final View imageView;
	private final int position;
	
	ImageHeightLayoutListener(
			ImageListAdapter paramImageListAdapter, View paramView, int paramInt) {
		this.adapter = paramImageListAdapter;
		this.imageView = paramView;
		this.position = paramInt;
	}

	@Override
	public void onGlobalLayout() {
		// Nothing is measured until an image has been set.
		if (((ImageView) this.imageView).getDrawable() == null) {
			return;
		}
		int h = this.imageView.getHeight();
		int gridTh = adapter.fragment.submitGridView.getLayoutParams().height;
		// a negative height (e.g. WRAP_CONTENT) counts as 0
		if (gridTh < 0) {
			gridTh = 0;
		}
		switch (position) {
		case 0:
		case 1:
		case 2:
			// Row 0 only grows. With the grid at 0 and no stored height, a 120px image makes it
			// 120; a later 150px image makes it 120 - 120 + 150 = 150.
			if (adapter.heights[0] < h) {
				adapter.fragment.submitGridView.getLayoutParams().height = (gridTh
						- adapter.heights[0] + h);
				adapter.heights[0] = h;
				adapter.fragment.submitGridView.requestLayout();
			}
			break;
		case 3:
		case 4:
		case 5:
			// Rows 1 and 2 only grow, like row 0. Positions past 8 change nothing.
			if (adapter.heights[1] < h) {
				adapter.fragment.submitGridView.getLayoutParams().height = (gridTh
						- adapter.heights[1] + h);
				adapter.heights[1] = h;
				adapter.fragment.submitGridView.requestLayout();
			}
			break;
		case 6:
		case 7:
		case 8:
			if (adapter.heights[2] < h) {
				adapter.fragment.submitGridView.getLayoutParams().height = (gridTh
						- adapter.heights[2] + h);
				adapter.heights[2] = h;
				adapter.fragment.submitGridView.requestLayout();
			}
			break;
		}
	}
}
