/*
 * Holds a sale row's child views, stored as the row's tag by SaleRegistrationAdapter.getView.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class SaleViewHolder {

	
	 TextView timeText;
		 TextView doctorText;
		 TextView hospitalText;
		 LinearLayout deleteButton;
		 TextView nameText;
}
