/*
 * Asks for confirmation when the upload progress dialog is cancelled. It uses an AlertDialog built
 * on first use, whose positive button goes to a ConfirmCancelListener and whose negative button
 * goes to a ContinueUploadListener, and both of them are given this listener.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Runs when the progress dialog is cancelled and asks whether to stop the upload.
 */
final class BaiduUploadCancelListener implements DialogInterface.OnCancelListener {

    BaiduUploadCancelListener(RaiseQuestionBaiduFragment submitfragment) {
        dialogBuilder = null;
        submitFragment = submitfragment;
    }

    AlertDialog.Builder dialogBuilder;
    final RaiseQuestionBaiduFragment submitFragment;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The builder is made once and reused; each cancel shows a new dialog from it.
        if (dialogBuilder == null) {
            // Built on the fragment's activity field, so the fragment must still hold its activity
            // when a cancel arrives.
            dialogBuilder = new android.app.AlertDialog.Builder(submitFragment.activity);
            dialogBuilder.setTitle("提示");
            dialogBuilder.setMessage("是否取消上传");
            dialogBuilder.setPositiveButton("确定", new ConfirmCancelListener(this));
            dialogBuilder.setNegativeButton("继续", new ContinueUploadListener(this));
        }
        Dialog dialog = dialogBuilder.create();
        dialog.show();
    }
}
