/*
 * Swaps agreeCheckBox's button drawable between the yes and no images each time the checked state
 * changes, so the picture follows the state. The drawable is always set on activity.agreeCheckBox,
 * whatever buttonView fired.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.CompoundButton;

import com.kangzhikj.kangzhiskindoctor.R;

final class RegisterProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {

	final RegisterActivity activity;
	RegisterProtocolCheckListener(RegisterActivity registeractivity) {
		super();
		activity = registeractivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			activity.agreeCheckBox.setButtonDrawable(R.drawable.register_protocal_yes);
		}
		else {
			activity.agreeCheckBox.setButtonDrawable(R.drawable.register_protocal_no);
		}
	}

}
