/*
 * Turns timestamps into short Chinese display strings. formatTimestamp takes milliseconds and
 * compares calendar year and day-of-year with now to choose a relative phrase or a date pattern.
 * formatRelativeTime takes a string of seconds and reports whole minutes, hours or days ago.
 */
package com.weltelix.library.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * description：用于格式化时间，将时间戳转换为相对时间（如：3小时前）或日期，方便用户观察信息
 */
public final class TimeFormatter {
	/**
	 * 格式化时间的方法
	 */
    public static String formatTimestamp(final long timeMillis) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (ca.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
            pattern = "yy年MM月dd日";
        } else if (ca.get(Calendar.DAY_OF_YEAR) < now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM月dd日";
        } else {
            // Under a minute gives 刚刚, under an hour gives whole minutes, otherwise whole hours:
            // 90 minutes gives 1小时前. A future time makes diff negative and also gives 刚刚.
            long diff = now.getTimeInMillis() - timeMillis;
            if (diff < 60000) {
                return "刚刚";
            }
            if (diff < 3600000) {
                return diff / 60000 + "分钟前";
            }
            if (diff < 86400000) {
                return diff / 3600000 + "小时前";
            }
            pattern = "HH:mm";
        }

        SimpleDateFormat formatter = new SimpleDateFormat(pattern,
                Locale.CHINA);
        return formatter.format(ca.getTime());
    }

    /***
     * 將以秒為單位的時間戳轉換為相對時間
     * 
     * @param pastTime 以秒為單位的時間戳
     * @return 相對時間
     */
    public static String formatRelativeTime(String pastTime) {
        Date date = new Date();
        long nowTime = date.getTime();
        // Appending three zeros turns seconds into milliseconds as text, so "1234" becomes
        // 1234000. Non-digit input throws NumberFormatException.
        long time = Long.parseLong(pastTime + "000");
        long timeDelay = nowTime - time;
        // Division truncates toward zero: 47 hours gives 1天前 and 59 seconds gives 0分钟前. A time 30
        // minutes in the future gives -30分钟前.
        long timeDelay_day = timeDelay / (1000 * 60 * 60 * 24);
        if (timeDelay_day == 0) {
            long timeDelay_hour = timeDelay / (1000 * 60 * 60);
            if (timeDelay_hour == 0) {
                long timeDelay_minute = timeDelay / (1000 * 60);
                return timeDelay_minute + "分钟前";
            } else {
                return timeDelay_hour + "小时前";
            }
        } else {
            return timeDelay_day + "天前";
        }
    }
}
