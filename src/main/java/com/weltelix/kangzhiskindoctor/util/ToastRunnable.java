/*
 * Shows a message in one toast shared through ToastHelper's static fields: the first run inflates
 * a custom layout and keeps the toast and its text view, and later runs reuse them, set the text
 * and show again.
 */
package com.weltelix.kangzhiskindoctor.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.kangzhikj.kangzhiskindoctor.R;

final class ToastRunnable
    implements Runnable
{

    ToastRunnable(String s)
    {
        // Zero is Toast.LENGTH_SHORT.
        duration = 0;
        message = s;
    }

    public final void run()
    {
        if(ToastHelper.toast == null)
        {
            ToastHelper.toast = new Toast(BaseApplication.appInstance);
            View view = LayoutInflater.from(BaseApplication.appInstance).inflate(R.layout.toast_custom_show, null);
            ToastHelper.toastText = (TextView)view.findViewById(R.id.tv_toast_custom);
            ToastHelper.toast.setView(view);
        }
        ToastHelper.toastText.setText(message);
        ToastHelper.toast.setDuration(duration);
        ToastHelper.toast.show();
    }

    private final int duration;
    private final String message;
}
