/*
 * Turns handler messages into dialogs on YuyueFirstActivity: what 0 shows dialog 1, what 2 shows
 * dialog 3, and any other code is ignored.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Handler;
import android.os.Message;

final class YuyueFirstHandler extends Handler {
	final YuyueFirstActivity activity;

	YuyueFirstHandler(YuyueFirstActivity yuyuefirstactivity) {
		activity = yuyuefirstactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.showDialog(1);
			break;
		case 2:
			activity.showDialog(3);
			break;
		}
	}
}
