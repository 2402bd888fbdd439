/*
 * Turns handler messages into dialogs on YuyueOrderActivity: what 0 shows dialog 1, what 2 shows
 * dialog 3, and any other code falls to the empty default.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Handler;
import android.os.Message;

final class YuyueOrderHandler extends Handler {
	final YuyueOrderActivity activity;

	YuyueOrderHandler(YuyueOrderActivity yuyueorderactivity) {
		activity = yuyueorderactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 0:
			activity.showDialog(1);
			break;

		case 2:
			activity.showDialog(3);
			break;
		}
		
	}
}
