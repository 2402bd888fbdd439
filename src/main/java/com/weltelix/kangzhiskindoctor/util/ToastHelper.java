package com.weltelix.kangzhiskindoctor.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.kangzhikj.kangzhiskindoctor.R;

/**
 * One shared Toast is reused, so each new message replaces the current text instead of queueing
 * another toast.
 */
public final class ToastHelper {

    public static void showToast(String s)
    {
        if(toast == null)
        {
            toast = new Toast(BaseApplication.appInstance);
            View view = LayoutInflater.from(BaseApplication.appInstance).inflate(R.layout.toast_custom_show, null);
            toastText = (TextView)view.findViewById(R.id.tv_toast_custom);
            toast.setView(view);
        }
        // Showing is posted to the main handler, so callers off the UI thread can use this. When
        // several calls are queued, each run sets the shared text.
        BaseApplication.appInstance.mainHandler.post(new ToastRunnable(s));
    }

    static Toast toast;
    static TextView toastText;
}
