/*
 * Supplies one pager page per entry in the fragment's topArticles. Each page inflates an image and
 * a title, loads the article's picture through the fragment's image loader and opens the article
 * on tap. It also registers an ImageHeightAdjuster that resizes the pager to the loaded image.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.model.UserProfile;

final class PicCharsPagerAdapter extends android.support.v4.view.PagerAdapter {
	
	private Context context;
	final ReadFragment fragment;

	public PicCharsPagerAdapter(ReadFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so identity is the
		// match.
		return arg0 == (View) arg1;
	}

	@Override
	public final int getCount() {
		return fragment.topArticles.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View convertView = View.inflate(context, R.layout.pic_chars_layout, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.pic_chars_imageview);
		TextView title = (TextView) convertView.findViewById(R.id.pic_chars_textview);
		final ViewTreeObserver observer = imageView.getViewTreeObserver();
		// The observer is captured and handed over so the adjuster can unregister itself after its
		// first resize with a loaded image.
		observer.addOnGlobalLayoutListener(new ImageHeightAdjuster(this, imageView, container, observer));
		UserProfile info = (UserProfile) fragment.topArticles.get(position);
		// Null, empty and the literal text null all mean no picture; then no tag is set and the
		// image view stays empty.
		if (info.email != null && !"".equals(info.email) && !"null".equals(info.email)) {
			imageView.setTag("http://www.clinic.example/"+info.email);
			fragment.imageLoader.display(imageView, "http://www.clinic.example/"+info.email, false);
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_START);
		imageView.setOnClickListener(new ReadContentClickListener(this, info));
		title.setText(info.avatar);
		((ViewPager) container).addView(convertView, 0);
		return convertView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
