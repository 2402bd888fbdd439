/*
 * Computes the MD5 digest of a string and writes its 16 bytes as 32 lowercase hex characters.
 * Returns null if any exception occurs.
 */
package com.weltelix.library.base.util;

import java.security.MessageDigest;

/**
 * Description:MD5摘要工具类
 */
public final class SignUtil {

    /**
     * 返回32位小写md5字符串
     * 
     * @param data 需要进行md5计算的字符串
     * @return 32位小写md5字符串
     */
    public static final String md5(final String data) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // getBytes uses the platform default charset, so non-ASCII text hashes as that charset
            // encodes it.
            byte[] btInput = data.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is promoted to a sign-extended int. The 0xf mask keeps only the high
                // nibble, so 0xA7 writes 'a' and then '7'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
