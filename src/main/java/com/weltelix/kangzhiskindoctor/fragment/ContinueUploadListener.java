/*
 * Dialog button handler for continuing the upload: it shows the owning submit fragment's progress
 * dialog again, if it is not already visible, by reaching that fragment through the parent cancel
 * listener.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.DialogInterface;

final class ContinueUploadListener implements android.content.DialogInterface.OnClickListener {
    ContinueUploadListener(BaiduUploadCancelListener uploadcancellistener) {
        parentListener = uploadcancellistener;
    }

    final BaiduUploadCancelListener parentListener;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (!parentListener.submitFragment.progressDialog.isShowing()) {
            parentListener.submitFragment.progressDialog.show();
        }
    }
}
