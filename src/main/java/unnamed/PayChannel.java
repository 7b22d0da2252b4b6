/*
 * Starts a payment for one info type and reports the outcome through the callback.
 */
package unnamed;

import android.app.Activity;

public interface PayChannel<T extends PayInfo> {
    void pay(Activity activity, T payInfo, PayCallback callback);
}
