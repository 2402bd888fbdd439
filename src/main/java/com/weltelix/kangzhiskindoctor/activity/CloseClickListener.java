/*
 * Click handler that finishes the DeclaredActivity it was built with, whichever view was tapped.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final DeclaredActivity activity;

	CloseClickListener(DeclaredActivity declaredactivity) {
		activity = declaredactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
