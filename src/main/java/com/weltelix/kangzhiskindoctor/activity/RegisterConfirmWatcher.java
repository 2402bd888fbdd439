/*
 * Text watcher that toggles activity.resetPasswordButton: the button shows while the watched field
 * has text and is GONE when the field is emptied. Only afterTextChanged does any work.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterConfirmWatcher implements TextWatcher {

	final RegisterActivity activity;
	
	RegisterConfirmWatcher(RegisterActivity registeractivity) {
		super();
		activity = registeractivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if(text == null || "".equals(text)) {
			// Each branch changes visibility only from the opposite state, so a button set
			// INVISIBLE elsewhere is left as it is.
			if(activity.resetPasswordButton.getVisibility() == View.VISIBLE)
				activity.resetPasswordButton.setVisibility(View.GONE);
		}
		else {
			if(activity.resetPasswordButton.getVisibility() == View.GONE)
				activity.resetPasswordButton.setVisibility(View.VISIBLE);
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
