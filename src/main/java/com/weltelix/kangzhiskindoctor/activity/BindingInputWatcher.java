/*
 * Shows activity.resetPasswordView while the watched field holds any text and hides it once the
 * field is emptied. Only afterTextChanged acts; the other two callbacks do nothing.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class BindingInputWatcher implements TextWatcher {

	final BindingActivity activity;
	BindingInputWatcher(BindingActivity bindingactivity) {
		super();
		activity = bindingactivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if(text == null || "".equals(text)) {
			// GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
			activity.resetPasswordView.setVisibility(View.GONE);
		}
		else {
			activity.resetPasswordView.setVisibility(View.VISIBLE);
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
