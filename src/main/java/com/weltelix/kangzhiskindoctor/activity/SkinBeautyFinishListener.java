/*
 * Click handler that closes SkinBeautyActivity by calling its finish method.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;

final class SkinBeautyFinishListener implements View.OnClickListener {

	final SkinBeautyActivity activity;
	SkinBeautyFinishListener(SkinBeautyActivity skinbeautyactivity) {
		super();
		activity = skinbeautyactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
