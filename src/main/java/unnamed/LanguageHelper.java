package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the main screen afresh (clearing what is above it), so it is rebuilt with the current
 * settings and login state.
 */
public class LanguageHelper {

    /** After a setting changed (e.g. the skin). */
    public static void startActivityClearTop(Context context, Class<?> cls) {
        start(context, cls);
    }

    /** After the login state changed (logout). */
    public static void startActivityWithLogin(Context context, Class<?> cls) {
        start(context, cls);
    }

    /** Back to the main screen from the end of a flow. */
    public static void startActivityWithIndex(Context context, Class<?> cls) {
        start(context, cls);
    }

    private static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
