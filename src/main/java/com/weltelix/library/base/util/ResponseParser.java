/*
 * Stateless helpers: a dp-to-pixel converter, a mobile-number pattern check, and two readers that
 * take one field from a JSON response's header object and return null when it can't be read.
 */
package com.weltelix.library.base.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：用于从请求返回的JSON数据中解析状态代码、状态消息等字段
 */
public final class ResponseParser {

    /**
     * dp转为px
     */
    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 检查是否为合法的手机号码
     * 
     * @return boolean
     */
    public static boolean isValidPhone(String phone) {
        // Matches exactly 11 digits: a 1, then a 3, 5 or 8, then nine more digits.
        return phone != null && phone.matches("^1[358][0-9]{9}$");
    }

    /**
     * 获得状态消息
     */
    public static String getMsg(String json) {
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any JSONException, such as bad JSON, no header object or no msg field, is swallowed
            // and leaves msg null.
            msg = jsonObject.getJSONObject("header").getString("msg");
        } catch (JSONException e) {
        }
        return msg;
    }

    /**
     * 获得状态代码
     */
    public static String getStatusCode(String json) {
        String statusCode = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            statusCode = jsonObject.getJSONObject("header").getString(
                    "statusCode");
        } catch (JSONException e) {
            
        }
        return statusCode;
    }
}
