/*
 * Supplies ViewPager pages, one full-size ImageView per relative path in urls. Each is loaded
 * through the activity's imageLoader from the site prefix plus that path and gets a
 * BackPressListener for taps. Pages are created on demand and removed from the container when the
 * pager drops them.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

final class ImagePagerAdapter extends PagerAdapter
{

	ImagePagerAdapter(ImageScanMultipleActivity imagescanmultipleactivity, String[] as)
	{
		super();
		activity = imagescanmultipleactivity;
		urls = as;
	}

	@Override
	public final int getCount()
	{
		return urls.length;
	}

	@Override
	public final Object instantiateItem(ViewGroup viewgroup, int i)
	{
		ImageView imageview = new ImageView(activity);
		// -1 is MATCH_PARENT for both width and height.
		imageview.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -1));
		// The tag carries the same full URL passed to display, e.g. "a/b.jpg" becomes the prefix
		// followed by "a/b.jpg".
		imageview.setTag((new StringBuilder("http://www.clinic.example/")).append(urls[i]).toString());
		activity.imageLoader.display(imageview, (new StringBuilder("http://www.clinic.example/")).append(urls[i]).toString(), false);
		imageview.setOnClickListener(new BackPressListener(this));
		((ViewPager) viewgroup).addView(imageview, 0);
		return imageview;
	}

	@Override
	public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
	{
		viewgroup.removeView((View)obj);
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj)
	{
		return view == (View)obj;
	}
	
	int position;
	private final String urls[];
	final ImageScanMultipleActivity activity;

}
