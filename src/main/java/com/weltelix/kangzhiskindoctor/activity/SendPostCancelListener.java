/*
 * When a dialog is cancelled, shows a prompt asking whether to stop the upload. Its positive
 * button is wired to CancelUploadConfirmListener and its negative button to
 * CancelUploadResumeListener.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SendPostCancelListener implements DialogInterface.OnCancelListener {

	AlertDialog.Builder dialog;
	final SendPostActivity activity;
	SendPostCancelListener(SendPostActivity sendpostactivity) {
		super();
		dialog = null;
		activity = sendpostactivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The builder is made on the first cancel and then reused, but each cancel still creates
		// and shows a new dialog from it.
		if(this.dialog == null) {
			this.dialog = new AlertDialog.Builder(activity);
			this.dialog.setTitle("提示");
			this.dialog.setMessage("是否取消上传");
			this.dialog.setPositiveButton("确定", new CancelUploadConfirmListener(this));
			this.dialog.setNegativeButton("继续", new CancelUploadResumeListener(this));	
		}
		this.dialog.create().show();
	}

}
