/*
 * Holds a registration row's child views, stored as the row's tag by RegistrationAdapter.getView.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class RegistrationViewHolder {

	
	 TextView timeText;
		 TextView keshiText;
		 TextView doctorText;
		 TextView hospitalText;
		 LinearLayout deleteLayout;
		 TextView nameText;
}
