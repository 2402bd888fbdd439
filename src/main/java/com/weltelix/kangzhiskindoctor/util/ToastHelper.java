package com.weltelix.kangzhiskindoctor.util;

import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;

/**
 * One shared Toast is reused, so each new message replaces the current text instead of queueing
 * another toast.
 */
public final class ToastHelper {

    public static void showToast(String s)
    {
        // Making and showing the toast are posted to the main handler, so callers off the UI
        // thread can use this. When several calls are queued, each run sets the shared text.
        BaseApplication.appInstance.mainHandler.post(new ToastRunnable(s));
    }

    static Toast toast;
    static TextView toastText;
}
