/*
 * Stand-in for Alipay's SDK (com.alipay.sdk, not served here): PayTask.payV2 answers as if the user
 * had left the Alipay screen ("6001", cancelled) unless a test sets another resultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The resultStatus payV2 answers with: 9000 paid, 6001 cancelled, 4000 failed... */
    public static volatile String answer = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "");
        result.put("memo", "9000".equals(answer) ? "" : "user cancelled");
        return result;
    }
}
