/*
 * Turns messages for LoginActivity into progress-dialog updates and ignores them once the weakly
 * held activity is gone: what 0 hides the dialog and toasts obj's text if present, and what 1
 * shows obj's text or the default loading text.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Message;

import com.weltelix.kangzhiskindoctor.util.ToastHelper;

final class LoginHandler extends WeakReferenceHandler {
	public LoginHandler(LoginActivity activity) {
		super(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		LoginActivity activity = (LoginActivity) reference.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.dismissProgress();
			if (msg.obj != null) {
				ToastHelper.showToast(msg.obj.toString());
			}
			return;
		case 1:
			if (msg.obj == null) {
				activity.showLoading();
			} else {
				activity.showProgress("", msg.obj.toString());
			}
			return;
		}
	}
}
