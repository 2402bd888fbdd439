/*
 * Grows the submit grid's height as images load, row by row. Each listener watches one image view
 * at a fixed adapter position and maps that position to one of three rows of three cells. It then
 * raises the grid's layout height by however much the image is taller than the tallest height
 * recorded for that row in the adapter's heights array.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class ImageHeightLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final ImageListAdapter adapter;
	
	private final View imageView;
	private final int position;
	
	ImageHeightLayoutListener(
			ImageListAdapter adapter, View imageView, int position) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.position = position;
	}

	@Override
	public void onGlobalLayout() {
		// Until the image has a drawable, its height does not reflect the picture, so nothing is
		// recorded yet.
		if (((ImageView) this.imageView).getDrawable() == null) {
			return;
		}
		int imageHeight = this.imageView.getHeight();
		int gridHeight = adapter.fragment.submitGridView.getLayoutParams().height;
		// a negative height (e.g. WRAP_CONTENT) counts as 0
		if (gridHeight < 0) {
			gridHeight = 0;
		}
		switch (position) {
		case 0:
		case 1:
		case 2:
			// The grid height holds the sum of the row heights, so swapping the old row height for
			// the new one keeps it exact: grid 300, row 100 and image 150 give 300 - 100 + 150 =
			// 350, and the row becomes 150. requestLayout triggers another global layout, and the
			// strict less-than check is what stops the update from repeating.
			if (adapter.heights[0] < imageHeight) {
				adapter.fragment.submitGridView.getLayoutParams().height = (gridHeight
						- adapter.heights[0] + imageHeight);
				adapter.heights[0] = imageHeight;
				adapter.fragment.submitGridView.requestLayout();
			}
			break;
		case 3:
		case 4:
		case 5:
			// Rows 1 and 2 only grow, like row 0. Positions past 8 change nothing.
			if (adapter.heights[1] < imageHeight) {
				adapter.fragment.submitGridView.getLayoutParams().height = (gridHeight
						- adapter.heights[1] + imageHeight);
				adapter.heights[1] = imageHeight;
				adapter.fragment.submitGridView.requestLayout();
			}
			break;
		case 6:
		case 7:
		case 8:
			if (adapter.heights[2] < imageHeight) {
				adapter.fragment.submitGridView.getLayoutParams().height = (gridHeight
						- adapter.heights[2] + imageHeight);
				adapter.heights[2] = imageHeight;
				adapter.fragment.submitGridView.requestLayout();
			}
			break;
		}
	}
}
