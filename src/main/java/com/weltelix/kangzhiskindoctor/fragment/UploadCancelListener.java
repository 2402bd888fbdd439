/*
 * Reacts to the user canceling the upload progress dialog by asking whether to stop. The builder
 * is made on the first cancel and reused, while a new dialog is created from it each time; its
 * confirm button goes to ConfirmCancelClickListener, which cancels the request, and its other
 * button to ResumeUploadClickListener, which shows the progress dialog again.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class UploadCancelListener implements DialogInterface.OnCancelListener {
    AlertDialog.Builder confirmDialogBuilder;
    final RaiseQuestionSubmitFragment fragment;

    UploadCancelListener(RaiseQuestionSubmitFragment raiseQuestionSubmitFragment) {
        this.fragment = raiseQuestionSubmitFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.confirmDialogBuilder == null) {
            this.confirmDialogBuilder = new AlertDialog.Builder(this.fragment.activity);
            this.confirmDialogBuilder.setTitle("提示");
            this.confirmDialogBuilder.setMessage("是否取消上传");
            this.confirmDialogBuilder.setPositiveButton("确定", new ConfirmCancelClickListener(this));
            this.confirmDialogBuilder.setNegativeButton("继续", new ResumeUploadClickListener(this));
        }
        this.confirmDialogBuilder.create().show();
    }
}
