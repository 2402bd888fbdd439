/*
 * Positive-button handler of the cancel-upload prompt built by SendPostCancelListener: it reaches
 * through that listener to the activity and calls cancelRequest on its uploadTask.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.DialogInterface;

final class CancelUploadConfirmListener implements DialogInterface.OnClickListener {

	final SendPostCancelListener listener;
	CancelUploadConfirmListener(SendPostCancelListener sendpostcancellistener) {
		super();
		listener = sendpostcancellistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.uploadTask.cancelRequest();
	}

}
