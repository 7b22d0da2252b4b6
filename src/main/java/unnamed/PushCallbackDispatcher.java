/*
 * A single eagerly built instance serves every caller. Each of the four result callbacks passes
 * only a short operation label to one private helper, so every log line shares the same prefix and
 * suffix.
 */
package unnamed;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * Takes the JPush operation results that MyJPushMessageReceiver forwards and logs each one.
 */
public final class PushCallbackDispatcher {

    private static final PushCallbackDispatcher INSTANCE = new PushCallbackDispatcher();

    private PushCallbackDispatcher() {
    }

    public static PushCallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tag");
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("checkTag");
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias");
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobileNumber");
    }

    /**
     * For the operation "alias" the line reads "[PushCallbackDispatcher] alias result". An empty
     * argument array is passed along with it.
     */
    private void log(String operation) {
        Logger.debug("[PushCallbackDispatcher] " + operation + " result", new Object[0]);
    }
}
