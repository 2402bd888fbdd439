package com.weltelix.kangzhiskindoctor.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Guide pages, one full-size image per resource id; the page count equals the array length.
 */
final class WelcomePagerAdapter extends PagerAdapter {
	private final int imageResIds[];
	final WelcomeActivity activity;

	WelcomePagerAdapter(WelcomeActivity welcomeactivity, int ai[]) {
		activity = welcomeactivity;
		this.imageResIds = ai;
	}

	@Override
	public final int getCount() {
		return imageResIds.length;
	}

	@Override
	public final Object instantiateItem(ViewGroup viewgroup, int i) {
		// A new ImageView is built for each page; destroyItem() removes it from the pager, so views are
		// never reused.
		ImageView imageview = new ImageView(activity);
		imageview.setImageResource(imageResIds[i]);
		imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		// only the last guide page leads into the app
		if (i == imageResIds.length - 1)
			imageview.setOnClickListener(new WelcomeStartClickListener(this));
		((ViewPager) viewgroup).addView(imageview, 0);
		return imageview;
	}

	@Override
	public final void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View) obj);
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == (View) obj;
	}
	
}
