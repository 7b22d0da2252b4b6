package com.zf.login.util;

import android.content.Context;

import com.axl.android.frameworkbase.utils.DensityUtils;

import unnamed.ScreenUtils2;

/** The app's screen helpers (ScreenUtils2, DensityUtils) under the names the login module calls. */
public class ScreenUtils extends ScreenUtils2 {

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }
}
