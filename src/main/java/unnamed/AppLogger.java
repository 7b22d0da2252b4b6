/*
 * Static logging front end over android.util.Log, gated by one static flag that starts enabled.
 * Most calls tag with PayConfig.ZDGROUP_NAME; logDebugDetail uses PayConfig.ZFPAY_NET_NAME, and
 * the Tagged variants take the caller's tag. The short-named and alias methods route to debug,
 * info or error, which join the message and any extra arguments with single spaces.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class AppLogger {
    /**
     * Private and never changed in this class, so every method here logs.
     */
    private static boolean enabled = true;

    protected AppLogger() {
    }

    public static void logError(String msg) {
        if (enabled) Log.e(PayConfig.ZDGROUP_NAME, msg);
    }

    public static void logDebug(String msg) {
        // Null or empty messages are logged as an empty string.
        if (enabled) Log.d(PayConfig.ZDGROUP_NAME, TextUtils.isEmpty(msg) ? "" : msg);
    }

    public static void logDebugDetail(String msg) {
        if (enabled) Log.d(PayConfig.ZFPAY_NET_NAME, TextUtils.isEmpty(msg) ? "" : msg);
    }

    public static void log(Object msg, Object... args) {
        debug(msg, args);
    }

    public static void d(Object msg, Object... args) {
        debug(msg, args);
    }

    public static void i(Object msg, Object... args) {
        info(msg, args);
    }

    public static void e(Object msg, Object... args) {
        error(msg, args);
    }

    /**
     * Logs at error level, the same as e.
     */
    public static void b(Object msg, Object... args) {
        error(msg, args);
    }

    public static void print(Object msg, Object... args) {
        debug(msg, args);
    }

    public static void debug(Object msg, Object... args) {
        if (enabled) Log.d(PayConfig.ZDGROUP_NAME, text(msg, args));
    }

    public static void info(Object msg, Object... args) {
        if (enabled) Log.i(PayConfig.ZDGROUP_NAME, text(msg, args));
    }

    public static void error(Object msg, Object... args) {
        if (enabled) Log.e(PayConfig.ZDGROUP_NAME, text(msg, args));
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void logErrorTagged(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void logInfoTagged(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    private static String text(Object msg, Object... args) {
        // e.g. text("paid", 3, null) gives "paid 3 null"; with no args only the message is kept,
        // and a null msg becomes "null".
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            text.append(' ').append(arg);
        }
        return text.toString();
    }
}
