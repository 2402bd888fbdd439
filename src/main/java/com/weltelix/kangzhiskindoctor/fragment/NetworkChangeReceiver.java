/*
 * Reacts to connectivity broadcasts for the more fragment. When a usable network appears, and the
 * session is marked logged in but holds no token, it logs in again with the account and password
 * saved in preferences. When no network is available, it shows a short toast.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final MoreFragment fragment;

    NetworkChangeReceiver(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getActiveNetworkInfo gives null when there is no active network, and that case goes to
        // the toast branch.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            // log in again once the network is back and the session has no token
            if (UserSession.getInstance().loggedIn && UserSession.getInstance().token == null) {
                // Without a saved account, no login request is sent.
                String string = BaseApplication.preferences.getString("account", null);
                if (string != null) {
                    String string2 = BaseApplication.preferences.getString("password", null);
                    // The task is tied to the static MoreFragment.instance, while the login URL is
                    // built by this receiver's own fragment.
                    new RequestTask(MoreFragment.instance, "login").execute(new String[]{this.fragment.buildLoginUrl(), MoreFragment.buildLoginJson(string, string2)});
                }
            }
        } else {
            // This toast is shown for each broadcast that finds no available network.
            Toast.makeText(context.getApplicationContext(), "请检查网络是否连接", Toast.LENGTH_SHORT).show();
        }
    }
}
