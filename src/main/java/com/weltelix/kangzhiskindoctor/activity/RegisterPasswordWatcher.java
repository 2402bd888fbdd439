/*
 * Text watcher that toggles activity.resetAccountButton: the button shows while the field holds
 * text and is GONE once the field is empty. The before and on callbacks are empty.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterPasswordWatcher implements TextWatcher {

	final RegisterActivity activity;
	RegisterPasswordWatcher(RegisterActivity registeractivity) {
		super();
		activity = registeractivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if(text == null || "".equals(text)) {
			// Visibility is changed only from VISIBLE to GONE or from GONE to VISIBLE, so an
			// INVISIBLE button stays untouched.
			if(activity.resetAccountButton.getVisibility() == View.VISIBLE)
				activity.resetAccountButton.setVisibility(View.GONE);
		}
		else {
			if(activity.resetAccountButton.getVisibility() == View.GONE)
				activity.resetAccountButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
