/*
 * Click handler for the last guide page: it stores false under "firstuse", then starts the
 * function screen.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;

final class WelcomeStartClickListener implements View.OnClickListener {
	final WelcomePagerAdapter adapter;

	WelcomeStartClickListener(WelcomePagerAdapter welcomepageradapter) {
		adapter = welcomepageradapter;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences.Editor editor = BaseApplication.preferences.edit();
		editor.putBoolean("firstuse", false);
		// commit() writes synchronously, so the flag is saved before the next screen starts.
		editor.commit();
		adapter.activity.startFunctionActivity();
	}
}
