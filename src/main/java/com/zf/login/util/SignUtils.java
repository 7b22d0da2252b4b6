package com.zf.login.util;

import java.util.Map;

import unnamed.SignUtil;

/**
 * The member service's request signing (unnamed.SignUtil's rule) under the names the login module
 * calls.
 */
public class SignUtils {

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /** Upper-case MD5 of "k=v&" for each non-empty entry in the map's (sorted) order, then the key. */
    public static String getSignature(Map<String, String> sortedMap, String key) {
        return SignUtil.sign(sortedMap, key);
    }

    /** Lower-case MD5 hex, as passwords are sent. */
    public static String getMD5Sign(String text) {
        return SignUtil.md5(text);
    }
}
