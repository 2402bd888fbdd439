/*
 * Looks up the system TelephonyManager from the given Context once, at construction, and exposes
 * it as a public field for callers to query.
 */
package com.weltelix.library.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * description：持有TelephonyManager，用于获取手机相关的信息
 */
public final class PhoneInfo {
    public TelephonyManager telephonyManager;

    public PhoneInfo(Context context) {
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

}
