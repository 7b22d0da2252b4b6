package com.zf.login.util;

import unnamed.FastClickGuard;

/**
 * Drops a second tap that comes too soon after the first (FastClickGuard's rule).
 */
public class DoubleUtils {

    public static boolean isFastDoubleClick() {
        return FastClickGuard.isFastClick();
    }
}
