/*
 * Negative-button handler of the same cancel-upload prompt: it shows the activity's progressDialog
 * again so the upload keeps its progress display.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.DialogInterface;

final class CancelUploadResumeListener implements DialogInterface.OnClickListener {

	final SendPostCancelListener listener;
	CancelUploadResumeListener(SendPostCancelListener sendpostcancellistener) {
		super();
		listener = sendpostcancellistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The isShowing check keeps an already visible dialog from being shown a second time.
		if(!listener.activity.progressDialog.isShowing())
			listener.activity.progressDialog.show();
	}

}
