package com.weltelix.kangzhiskindoctor.util;

final class ToastRunnable
    implements Runnable
{

    ToastRunnable(String s)
    {
        // 0 is Toast.LENGTH_SHORT, and every message uses it.
        duration = 0;
        message = s;
    }

    public final void run()
    {

        ToastHelper.toastText.setText(message);
        ToastHelper.toast.setDuration(duration);
        ToastHelper.toast.show();
    }

    private final int duration;
    private final String message;
}
