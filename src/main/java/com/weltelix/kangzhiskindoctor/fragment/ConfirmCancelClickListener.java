/*
 * Handles the confirm button of the cancel-upload dialog by calling cancelRequest on the
 * fragment's current uploadTask, reached through the UploadCancelListener that built the dialog.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.DialogInterface;

final class ConfirmCancelClickListener implements DialogInterface.OnClickListener {
    final UploadCancelListener cancelUploadListener;

    ConfirmCancelClickListener(UploadCancelListener uploadCancelListener) {
        this.cancelUploadListener = uploadCancelListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.cancelUploadListener.fragment.uploadTask.cancelRequest();
    }
}
