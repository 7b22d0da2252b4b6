package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class AppLogger {
    private static boolean enabled = true;

    private AppLogger() {
    }

    public static void logError(String msg) {
        if (enabled) Log.e(PayConfig.ZDGROUP_NAME, msg);
    }

    public static void logDebug(String msg) {
        if (enabled) Log.d(PayConfig.ZDGROUP_NAME, TextUtils.isEmpty(msg) ? "" : msg);
    }

    public static void logDebugDetail(String msg) {
        if (enabled) Log.d(PayConfig.ZFPAY_NET_NAME, TextUtils.isEmpty(msg) ? "" : msg);
    }
}
