/*
 * Click handler that drops one picked image: it takes the image's thumbnail layout out of
 * activity.imageRow1 and removes its path from activity.imagePaths.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.RelativeLayout;

final class RemoveFirstImageListener implements View.OnClickListener {

	private final RelativeLayout layout;
	private final String url;
	final SendPostActivity activity;
	RemoveFirstImageListener(SendPostActivity sendpostactivity,
			RelativeLayout relativelayout, String s) {
		super();
		activity = sendpostactivity;
		layout = relativelayout;
		url = s;
	}

	@Override
	public void onClick(View v) {
		activity.imageRow1.removeView(layout);
		activity.imagePaths.remove(url);
	}

}
