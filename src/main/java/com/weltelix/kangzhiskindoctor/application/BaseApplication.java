/*
 * Sets process-wide defaults at construction. In onCreate it then installs the crash handler,
 * creates the shared image loader, builds a hashed device identifier and the activity list, starts
 * TCAgent and loads the default preferences into static fields. Activities added through
 * registerActivity are finished together by exitApp, which then ends the process. registerActivity
 * and exitApp use the list created in onCreate, so they must not run before it.
 */
package com.weltelix.kangzhiskindoctor.application;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.sharesdk.framework.ShareSDK;

import com.weltelix.kangzhiskindoctor.imageloader.QueuedImageLoader;
import com.weltelix.library.base.util.SignUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TimeZone;

public class BaseApplication extends Application
{

    public BaseApplication()
    {
        mainHandler = new Handler();
        // Set before onCreate, so CrashHandler's date format, created when getInstance first loads
        // that class, formats crash file names in this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        appInstance = this;
    }

    public static void exitApp()
    {
        ShareSDK.stopSDK(appInstance.getApplicationContext());
        Activity activity;
        // Each registered activity is finished in registration order before System.exit stops the
        // process.
        for(Iterator iterator = activities.iterator(); iterator.hasNext(); activity.finish())
        {
            activity = (Activity)iterator.next();
        }

        System.exit(0);
    }

    public static void registerActivity(Activity activity)
    {
        activities.add(activity);
    }

    @Override
    public void onCreate()
    {
        String s;
        String s1;
        String s2;
        super.onCreate();
        // Installed first so a failure in the rest of onCreate is already caught and logged.
        CrashHandler.getInstance().init(this);
        apiClient = new QueuedImageLoader("http://www.clinic.example/");
        s = android.provider.Settings.Secure.getString(getContentResolver(), "android_id");
        s1 = ((TelephonyManager)getSystemService("phone")).getDeviceId();
        s2 = ((WifiManager)getSystemService("wifi")).getConnectionInfo().getMacAddress();
        // Each Build field contributes its length mod 10 as one digit, e.g. a 12-character MODEL
        // gives 2; thirteen fields after the fixed "35" make a 15-character string.
        String s3 = (new StringBuilder("35")).append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10).append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10).append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10).append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10).append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10).append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10).append(Build.USER.length() % 10).toString();
        String s4 = BluetoothAdapter.getDefaultAdapter() == null ? null : BluetoothAdapter.getDefaultAdapter().getAddress();
        // A null value is appended as the text "null", so a device without Bluetooth still yields
        // an identifier, which is hashed by SignUtil.md5.
        deviceUniqueId = SignUtil.md5((new StringBuilder(String.valueOf(s))).append(s1).append(s2).append(s3).append(s4).toString());
        activities = new ArrayList();
        TCAgent.init(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    public Handler mainHandler;
    public static SharedPreferences preferences;
    public static LinkedHashMap extraMap;
    public static LinkedHashMap dataMap;
    public static BaseApplication appInstance;
    public static QueuedImageLoader apiClient;
    private static ArrayList activities;
    public static String deviceUniqueId;
}
