package com.zf.zfpay.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.UPPayAssistEx;

import unnamed.PayCallback;
import unnamed.PayChannel;

/**
 * UnionPay cloud payment through UnionPay's plug-in, whose answer comes back to the paying
 * activity's onActivityResult ("pay_result": success, fail or cancel) and is read by
 * {@link #handleResult(Activity, Intent)}.
 */
public class UnionPay implements PayChannel<UnionPayInfoImpl> {
    private static PayCallback sCallback;

    @Override
    public void pay(Activity activity, UnionPayInfoImpl payInfo, PayCallback callback) {
        sCallback = callback;
        UPPayAssistEx.startPay(activity, null, null, payInfo.getTn(), payInfo.getMode());
    }

    public static void handleResult(Activity activity, Intent data) {
        if (data == null || sCallback == null) {
            return;
        }
        String result = data.getStringExtra("pay_result");
        PayCallback callback = sCallback;
        if ("success".equalsIgnoreCase(result)) {
            sCallback = null;
            callback.onSuccess();
        } else if ("fail".equalsIgnoreCase(result)) {
            sCallback = null;
            callback.onFailure(-1, "Payment failed");
        } else if ("cancel".equalsIgnoreCase(result)) {
            sCallback = null;
            callback.onCancel();
        }
    }
}
