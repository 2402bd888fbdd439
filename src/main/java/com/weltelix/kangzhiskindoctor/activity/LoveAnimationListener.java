/*
 * Counts finished like animations and writes the running count into the activity's love label.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;

final class LoveAnimationListener implements Animation.AnimationListener {
	final SpecialSellingContentActivity activity;
	/**
	 * Starts at 0 and lives with this listener, so the tally resets only with a new instance.
	 */
	int clickCount = 0;

	LoveAnimationListener(SpecialSellingContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		TextView loveText = (TextView) activity
				.findViewById(R.id.special_selling_content_love_text);
		// Pre-increment makes the first finished animation show 喜欢(+1).
		loveText.setText("喜欢(+" + (++clickCount) + ")");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
