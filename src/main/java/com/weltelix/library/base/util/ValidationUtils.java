/*
 * Input check helper; isEmpty counts only null and the zero-length string as empty, so a string of
 * spaces is not empty.
 */
package com.weltelix.library.base.util;

/**
 * Description:输入校验工具类
 */
public final class ValidationUtils {

    /**
     * 字符串是否为null或者空串
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
