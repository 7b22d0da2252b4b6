package com.zf.login.util;

import android.content.Context;

import unnamed.ToastUtil2;

/** The app's toasts (ToastUtil2) under the names the login module calls. */
public class ToastUtil extends ToastUtil2 {

    public static void showShortToast(Context context, String msg) {
        showShort(msg);
    }

    public static void showLongToast(Context context, String msg) {
        showLong(msg);
    }
}
