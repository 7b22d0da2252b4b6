package com.zf.login.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login module's preferences ("ZfLoginModule"): the member session (session_id, which NetClient
 * sends), the cached country codes and the platform's logo settings.
 */
public class SharePerfenceProvider {
    private final SharedPreferences prefs;

    private SharePerfenceProvider(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ZfLoginModule", Context.MODE_PRIVATE);
    }

    public static SharePerfenceProvider getInstance(Context context) {
        return new SharePerfenceProvider(context);
    }

    public String readPrefs(String key) {
        return prefs.getString(key, "");
    }

    public void writePrefs(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
