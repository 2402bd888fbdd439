/*
 * Catches any uncaught exception once init has saved a context and swapped itself in as the
 * default handler. On a crash it gathers the app's version name and code plus every Build field
 * into deviceInfo. It writes those pairs and the stack traces to a timestamped file under
 * /sdcard/crash/ when external storage is mounted, then pauses and ends the app through
 * BaseApplication.exitApp. The single instance is created eagerly and reached only through
 * getInstance.
 */
package com.weltelix.kangzhiskindoctor.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CrashHandler
    implements java.lang.Thread.UncaughtExceptionHandler {

    private CrashHandler()
    {
        deviceInfo = new HashMap();
        // The pattern uses only digits and hyphens, so the timestamp has no colons or spaces and
        // can sit inside a file name.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }

    public static CrashHandler getInstance()
    {
        return crashHandlerInstance;
    }

    public final void init(Context context1)
    {
        context = context1;
        // The previous default is kept before being replaced, so uncaughtException can still hand
        // some calls to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private String saveCrashLog(Throwable throwable)
    {
        StringBuffer stringbuffer = new StringBuffer();
        java.util.Map.Entry entry;
        // Each deviceInfo entry becomes one "key=value" line, in HashMap order rather than
        // insertion order.
        for(Iterator iterator = deviceInfo.entrySet().iterator(); iterator.hasNext(); stringbuffer.append((new StringBuilder(String.valueOf((String)entry.getKey()))).append("=").append((String)entry.getValue()).append("\n").toString()))
            entry = (java.util.Map.Entry)iterator.next();

        StringWriter stringwriter = new StringWriter();
        PrintWriter printwriter = new PrintWriter(stringwriter);
        throwable.printStackTrace(printwriter);
        // After the top-level trace, each cause down the chain is printed again on its own.
        for(Throwable throwable1 = throwable.getCause(); throwable1 != null; throwable1 = throwable1.getCause())
            throwable1.printStackTrace(printwriter);

        printwriter.close();
        stringbuffer.append(stringwriter.toString());
        String s;
        try
        {
            long l = System.currentTimeMillis();
            // The millisecond suffix keeps two crashes in the same second from sharing a name,
            // e.g. crash-<timestamp>-<millis>.log.
            s = (new StringBuilder("crash-")).append(dateFormat.format(new Date())).append("-").append(l).append(".log").toString();
            // When storage is not mounted nothing is written, but the name is still returned; only
            // an exception during writing gives null.
            if(Environment.getExternalStorageState().equals("mounted"))
            {
                File file = new File((new StringBuilder("/sdcard/")).append("crash").append("/").toString());
                if(!file.exists())
                    file.mkdirs();
                FileOutputStream fileoutputstream = new FileOutputStream((new StringBuilder(String.valueOf((new StringBuilder("/sdcard/")).append("crash").append("/").toString()))).append(s).toString());
                fileoutputstream.write(stringbuffer.toString().getBytes());
                fileoutputstream.close();
            }
            return s;
        }
        catch(Exception exception)
        {
            Log.e("CrashHandler", "an error occured while writing file...", exception);
        }
        s = null;
        return s;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        boolean flag;
        if(throwable != null)
        {
            Context context1 = context;

            try
            {
                // Flag 1 is GET_ACTIVITIES; only versionName and versionCode are read from the
                // result.
                PackageInfo packageinfo = context1.getPackageManager().getPackageInfo(context1.getPackageName(), 1);
                if(packageinfo != null)
                {
                    Map map;
                    String s;
                    // A missing versionName is stored as the text "null" so every map value is a
                    // String, which saveCrashLog casts to.
                    if(packageinfo.versionName == null)
                        s = "null";
                    else
                        s = packageinfo.versionName;
                    String s1 = (new StringBuilder(String.valueOf(packageinfo.versionCode))).toString();
                    map = deviceInfo;
                    map.put("versionName", s);
                    Map map1 = deviceInfo;
                    map1.put("versionCode", s1);
                }
            }
            catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
            {
                Log.e("CrashHandler", "an error occured when collect package info", namenotfoundexception);
            }
            java.lang.reflect.Field afield[] = Build.class.getDeclaredFields();
            java.lang.reflect.Field afield1[] = afield;
            int i = afield1.length;
            for(int j = 0; j < i; j++)
            {
                java.lang.reflect.Field field = afield1[j];
                // Each field has its own try, so one that fails, such as a null value whose
                // toString throws, is logged and the rest are still collected.
                try
                {
                    field.setAccessible(true);
                    Map map2 = deviceInfo;
                    String s2 = field.getName();
                    String s4 = field.get(null).toString();
                    map2.put(s2, s4);
                    Log.d("CrashHandler", (new StringBuilder(String.valueOf(field.getName()))).append(" : ").append(field.get(null)).toString());
                }
                catch(Exception exception)
                {
                    Log.e("CrashHandler", "an error occured when collect crash info", exception);
                }
            }

            // The returned file name is not used here.
            saveCrashLog(throwable);
            flag = true;
        } else {
            flag = false;
        }        
        
        
        
        // A non-null throwable always sets flag, so crashes pause 3000 ms and skip the previous
        // handler; that handler is called only for a null throwable when one was saved.
        if(flag || defaultHandler == null) {
            try
            {
                Thread.sleep(3000L);
            }
            catch(InterruptedException interruptedexception) { }
        } else {
            defaultHandler.uncaughtException(thread, throwable);
        }
        // Every path ends here, finishing the registered activities and exiting the process.
        BaseApplication.exitApp();
    }

    private static CrashHandler crashHandlerInstance = new CrashHandler();
    private Context context;
    private java.lang.Thread.UncaughtExceptionHandler defaultHandler;
    private Map deviceInfo;
    private DateFormat dateFormat;

}
