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
	 * The tallest image height counted so far for each row of three. Index 0 covers positions 0–2,
	 * 1 covers 3–5 and 2 covers 6–8. ImageHeightLayoutListener keeps it up to date.
	 */
	int[] heights;
	
	ImageListAdapter(RaiseQuestionBaiduResultFragment paramRaiseQuestionBaiduResultFragment) {
		this.fragment = paramRaiseQuestionBaiduResultFragment;
		// Parsed from the question's picture markup, which also sets the picture count.
		this.imageUrls = RaiseQuestionBaiduResultFragment.parseImageUrls(paramRaiseQuestionBaiduResultFragment);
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
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView localImageView;
		if (convertView == null) {
			localImageView = new ImageView(fragment.activity);
			AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-2, -2);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setScaleType(ImageView.ScaleType.CENTER);
			// The listener is added only to a newly created view and keeps the position it was
			// created for. A recycled view still reports that first position.
			localImageView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ImageHeightLayoutListener(this, localImageView, position));
		}else{
			localImageView = (ImageView) convertView;
		}
		// The tag and the load both use the base URL followed by the stored relative path.
		localImageView.setTag("http://www.clinicsite.example/" + ((String) this.imageUrls.get(position)));
		fragment.imageLoader.display(localImageView, "http://www.clinicsite.example/" + (String)imageUrls.get(position), false);
		return localImageView;
	}
}
