/*
 * Posts a system notification that reopens the app's welcome screen when tapped; each call takes
 * the next value of a shared counter as its id, so earlier notifications are kept rather than
 * replaced.
 */
package com.weltelix.kangzhiskindoctor.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.weltelix.kangzhiskindoctor.activity.WelcomeActivity;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.kangzhikj.kangzhiskindoctor.R;

public final class NotificationHelper
{

    /**
     * Synchronized so concurrent callers cannot read the same counter value; s serves as both
     * ticker and title and s1 as body text.
     */
    public static synchronized void showNotification(String s, String s1)
    {
        NotificationManager notificationmanager = (NotificationManager)BaseApplication.appInstance.getSystemService("notification");
        NotificationCompat.Builder af1 = new NotificationCompat.Builder(BaseApplication.appInstance);
        af1.setSmallIcon(R.drawable.ticker);
        af1.setTicker(s);
        af1.setLargeIcon(BitmapFactory.decodeResource(BaseApplication.appInstance.getResources(), R.drawable.app_launcher));
        af1.setContentTitle(s);
        af1.setContentText(s1);
        af1.setAutoCancel(true);
        long l = System.currentTimeMillis();
        af1.setWhen(l);
        // The value 1 selects the default sound only.
        af1.setDefaults(1);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setClass(BaseApplication.appInstance, WelcomeActivity.class);
        // Combines the new-task, reset-task-if-needed and no-animation flags.
        intent.setFlags(0x10210000);
        // FLAG_ONE_SHOT: the pending intent can fire only once.
        PendingIntent pendingintent = PendingIntent.getActivity(BaseApplication.appInstance, 0, intent, 0x40000000);
        af1.setContentIntent(pendingintent);
        notificationmanager.notify(notificationCounter++, af1.getNotification());
        return;
    }

    private static int notificationCounter;
}
