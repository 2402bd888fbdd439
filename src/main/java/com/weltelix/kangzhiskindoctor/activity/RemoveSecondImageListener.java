/*
 * Click handler for an image in the second row: it removes the thumbnail layout from
 * activity.imageRow2 and its path from activity.imagePaths.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.RelativeLayout;

final class RemoveSecondImageListener implements View.OnClickListener {

	private final RelativeLayout layout;
	private final String url;
	final SendPostActivity activity;
	RemoveSecondImageListener(SendPostActivity sendpostactivity,
			RelativeLayout relativelayout, String s) {
		super();
		activity = sendpostactivity;
		layout = relativelayout;
		url = s;
	}

	@Override
	public void onClick(View v) {
		activity.imageRow2.removeView(layout);
		activity.imagePaths.remove(url);
	}

}
