/*
 * Hands a payment to a channel; the type bound keeps the channel and info types matched at compile
 * time.
 */
package unnamed;

import android.app.Activity;

public class PayExecutor {
    public static <T extends PayInfo> void executePay(PayChannel<T> channel, Activity context, T payInfo, PayCallback callback) {
        channel.pay(context, payInfo, callback);
    }
}
