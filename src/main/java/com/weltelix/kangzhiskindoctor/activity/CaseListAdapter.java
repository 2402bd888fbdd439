/*
 * Binds each Post in the activity's saleInfo to a case row: an index label, the title, an image
 * count and a row of images sized for one, two or three per case from activity.imageWidth. Each
 * image is loaded through activity.imageLoader from its relative path joined to a fixed base URL.
 * A CaseImageLayoutListener then sets the image's height once its drawable arrives.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.Post;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;

final class CaseListAdapter extends BaseAdapter {
	/**
	 * Set in getView from the row's image count and applied to each image view of that row.
	 */
	LayoutParams layoutParams;

	final SpecialSellingContentActivity activity;

	CaseListAdapter(SpecialSellingContentActivity activity) {
		this.activity = activity;
	}

	/**
	 * 把"[...,...,...]"格式的字符串解析成String的List
	 */
	private static ArrayList<String> parseImageUrls(String urlsJsonString) {
		// E.g. ["a.jpg","b\/c.jpg"] becomes a.jpg and b/c.jpg once brackets, quotes and
		// backslashes are stripped; an entry equal to false is dropped, and an empty string yields
		// one empty entry.
		urlsJsonString = urlsJsonString.replace("[", "");
		urlsJsonString = urlsJsonString.replace("]", "");
		urlsJsonString = urlsJsonString.replace("\"", "");
		String[] urls = urlsJsonString.split(",");
		ArrayList<String> imgArray = new ArrayList<String>();
		for (int i = 0; i < urls.length; i++) {
			String url = urls[i].replace("\\", "");
			if (!"false".equals(url)) {
				imgArray.add(url);
			}
		}
		return imgArray;
	}

	@Override
	public int getCount() {
		return activity.saleInfo.posts.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.saleInfo.posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CaseViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (CaseViewHolder) convertView.getTag();
			// A recycled row still holds the image views of its previous post; they are cleared
			// because this method adds fresh ones.
			viewHolder.imageLayout.removeAllViews();
		} else {
			viewHolder = new CaseViewHolder(this);
			convertView = View.inflate(activity, R.layout.case_layout, null);
			viewHolder.indexView = (TextView) convertView
					.findViewById(R.id.case_index);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.case_title);
			viewHolder.imageCountView = (TextView) convertView
					.findViewById(R.id.case_image_count);
			viewHolder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.case_image_linear);
			convertView.setTag(viewHolder);
		}
		Post post = (Post) activity.saleInfo.posts.get(position);
		// Labels are one-based, so position 0 shows 案例1.
		viewHolder.indexView.setText("案例" + (position + 1));
		viewHolder.titleView.setText(post.title);
		ArrayList<String> imgArray = parseImageUrls(post.pic);
		int sizeOfImgArray = imgArray.size();
		switch (sizeOfImgArray) {
		case 1:
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			break;
		case 2:
			// Two images share the width less one 5dp gap; e.g. 720px with a 10px gap gives (720 -
			// 10) / 2 = 355px each. Three images subtract two gaps and divide by three.
			int width = (activity.imageWidth - ResponseParser.dpToPx(5.0F, activity)) / 2;
			layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
			break;
		case 3:
			width = (activity.imageWidth - ResponseParser.dpToPx(5.0F, activity) * 2) / 3;
			layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
			break;
		}
		for (int j = 0; j < sizeOfImgArray; j++) {
			String imgSuffix = imgArray.get(j);
			ImageView imageView = new ImageView(activity);
			// Only images after the first get the 5dp left margin.
			if (j != 0) {
				layoutParams.leftMargin = ResponseParser.dpToPx(5.0F, activity);
			}
			imageView.setLayoutParams(layoutParams);
			ViewTreeObserver vto = imageView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new CaseImageLayoutListener(this,
					imageView, vto));
			// The tag carries the same full URL that is passed to the loader.
			imageView.setTag("http://www.clinicportal.example/" + imgSuffix);
			activity.imageLoader.display(imageView, "http://www.clinicportal.example/"
					+ imgSuffix, false);
			viewHolder.imageLayout.addView(imageView);
		}
		viewHolder.imageCountView.setText(sizeOfImgArray + "张");
		return convertView;
	}
}
