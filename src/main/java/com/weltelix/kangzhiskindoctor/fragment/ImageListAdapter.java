/*
 * Feeds the question's pictures into the submit grid. The list of relative image paths is taken
 * from the fragment when the adapter is built. Each cell is an ImageView whose picture the
 * fragment's image loader displays. Newly made cells get an ImageHeightLayoutListener, which uses
 * the heights array to size the grid.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

final class ImageListAdapter extends BaseAdapter {

	final RaiseQuestionBaiduResultFragment fragment;
	
	ArrayList imageUrls;
	
	/**
	 * Holds the tallest image height seen so far for each of the three grid rows. The values start
	 * at 0 and are only ever raised, by ImageHeightLayoutListener.
	 */
	int[] heights;
	
	ImageListAdapter(RaiseQuestionBaiduResultFragment fragment) {
		this.fragment = fragment;
		// Parsed from the question's picture markup, which also sets the picture count.
		this.imageUrls = RaiseQuestionBaiduResultFragment.parseImageUrls(fragment);
		this.heights = new int[3];
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only newly created views get a height listener, bound to the position they were first
		// made for. Recycled views keep whatever listener they already carry.
		if (convertView == null) {
			imageView = new ImageView(fragment.activity);
			// The -2 values are WRAP_CONTENT for both width and height, so each cell takes its
			// picture's size.
			imageView.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ImageHeightLayoutListener(this, imageView, position));
		}else{
			imageView = (ImageView) convertView;
		}
		// The relative path is joined to a fixed base address. The tag holds exactly the full
		// address that is passed to the loader on the next line.
		imageView.setTag("http://www.clinicsite.example/" + ((String) this.imageUrls.get(position)));
		fragment.imageLoader.display(imageView, "http://www.clinicsite.example/" + (String)imageUrls.get(position), false);
		return imageView;
	}
}
