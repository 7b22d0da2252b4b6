package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushMessage;

/**
 * Takes the JPush operation results that MyJPushMessageReceiver forwards, keeps the last one of each
 * operation and hands it to the listener registered for that operation, if any.
 */
public final class PushCallbackDispatcher {

    public static final String TAG = "tag";
    public static final String CHECK_TAG = "checkTag";
    public static final String ALIAS = "alias";
    public static final String MOBILE_NUMBER = "mobileNumber";

    public interface Listener {
        void onResult(Context context, JPushMessage message);
    }

    private static final PushCallbackDispatcher INSTANCE = new PushCallbackDispatcher();

    private final Map<String, JPushMessage> lastResults = new HashMap<>();
    private final Map<String, Listener> listeners = new HashMap<>();

    private PushCallbackDispatcher() {
    }

    public static PushCallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(String operation, Listener listener) {
        if (listener == null) {
            listeners.remove(operation);
        } else {
            listeners.put(operation, listener);
        }
    }

    public synchronized JPushMessage getLastResult(String operation) {
        return lastResults.get(operation);
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        dispatch(TAG, context, message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        dispatch(CHECK_TAG, context, message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        dispatch(ALIAS, context, message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        dispatch(MOBILE_NUMBER, context, message);
    }

    private void dispatch(String operation, Context context, JPushMessage message) {
        Listener listener;
        synchronized (this) {
            lastResults.put(operation, message);
            listener = listeners.get(operation);
        }
        Logger.debug("[PushCallbackDispatcher] " + operation + " result", new Object[0]);
        if (listener != null) {
            listener.onResult(context, message);
        }
    }
}
