/*
 * Shared lookup tables and settings: region names with matching code lists, time-of-day choices, a
 * version object and the directory for stored images, which is fixed once when the class loads.
 */
package com.weltelix.kangzhiskindoctor.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConstants {

    /**
     * Returns a new mutable list on every call, holding the same three entries as timePeriods, so
     * a caller may change it without affecting others.
     */
    public static ArrayList getTimePeriods()
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add("\u8BF7\u9009\u62E9\u65F6\u95F4");
        arraylist.add("\u4E0A\u5348");
        arraylist.add("\u4E0B\u5348");
        return arraylist;
    }

    /**
     * A single version key is put into a new object; if put throws, the exception is printed and
     * the object comes back without the key.
     */
    public static JSONObject getVersionInfo()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("version", "1.0");
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return jsonobject;
    }

    public static final String provinces[] = {
        "\u5317\u4eac", "\u5929\u6d25", "\u5185\u8499\u53e4", "\u9ed1\u9f99\u6c5f", "\u8fbd\u5b81", "\u6c5f\u82cf", "\u6cb3\u5317", "\u6cb3\u5357"
    };
    public static File imageDir;
    /**
     * Nine entries, one more leading entry than provinces, matching the nine entries of
     * regionCodesWithEmpty; provincesWithPrompt has the same shape.
     */
    public static final String provincesWithAll[] = {
        "\u5168\u90E8", "\u5317\u4eac", "\u5929\u6d25", "\u5185\u8499\u53e4", "\u9ed1\u9f99\u6c5f", "\u8fbd\u5b81", "\u6c5f\u82cf", "\u6cb3\u5317", "\u6cb3\u5357"
    };
    public static final String provincesWithPrompt[] = {
        "\u8BF7\u9009\u62E9\u5730\u533A", "\u5317\u4eac", "\u5929\u6d25", "\u5185\u8499\u53e4", "\u9ed1\u9f99\u6c5f", "\u8fbd\u5b81", "\u6c5f\u82cf", "\u6cb3\u5317", "\u6cb3\u5357"
    };
    /**
     * Eight codes, the same count as provinces.
     */
    public static final String regionCodes[] = {
        "2", "27", "19", "12", "18", "16", "10", "11"
    };
    public static final String regionCodesWithEmpty[] = {
        "", "2", "27", "19", "12", "18", "16", "10", "11"
    };
    public static final String timePeriods[] = {
        "\u8BF7\u9009\u62E9\u65F6\u95F4", "\u4E0A\u5348", "\u4E0B\u5348"
    };

    static 
    {
        // Built from the external storage root when the class first loads; this code only names
        // the path and does not create the directory.
        imageDir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/skindoctorapp/image").toString());
    }
}
