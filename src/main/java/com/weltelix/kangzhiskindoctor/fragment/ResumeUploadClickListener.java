/*
 * Handles the continue button of the cancel-upload dialog: the upload is left running, and the
 * fragment's progress dialog, dismissed when it was canceled, is shown again unless it is already
 * visible.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.DialogInterface;

final class ResumeUploadClickListener implements DialogInterface.OnClickListener {
    final UploadCancelListener cancelUploadListener;

    ResumeUploadClickListener(UploadCancelListener uploadCancelListener) {
        this.cancelUploadListener = uploadCancelListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (!this.cancelUploadListener.fragment.progressDialog.isShowing()) {
            this.cancelUploadListener.fragment.progressDialog.show();
        }
    }
}
