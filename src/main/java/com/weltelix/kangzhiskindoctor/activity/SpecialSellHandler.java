/*
 * Handler that turns messages into activity dialogs: what 0 shows dialog id 1, what 2 shows dialog
 * id 3, and any other what is ignored. The no-argument Handler constructor binds it to the looper
 * of the thread that creates it.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Handler;
import android.os.Message;

final class SpecialSellHandler extends Handler {

	final SpecialSellYuyueActivity activity;
	SpecialSellHandler(SpecialSellYuyueActivity specialsellyuyueactivity) {
		super();
		activity = specialsellyuyueactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			activity.showDialog(1);
			break;
		case 2:
			activity.showDialog(3);
			break;
		}
	}

}
