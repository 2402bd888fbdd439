package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmCancelListener implements android.content.DialogInterface.OnClickListener {
    ConfirmCancelListener(BaiduUploadCancelListener uploadcancellistener) {
        parentListener = uploadcancellistener;
    }

    final BaiduUploadCancelListener parentListener;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // uploadTask is assigned right after the progress dialog is first shown, so it is set
        // whenever this dialog can appear.
        parentListener.submitFragment.uploadTask.cancelRequest();
    }

    /**
     * Back from the result shown right after a submit: the form it replaced is not kept, so the
     * host closes.
     */
    static void goBack(Activity activity) {
        activity.finish();
    }
}
