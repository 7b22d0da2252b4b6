/*
 * Starts a WeChat Pay request from a gateway-prepared WXPayInfoImpl and reports the outcome once
 * to the PayCallback given to pay. The callback lives on the one instance from getInstance, so
 * onResp has to reach that same instance. Each outcome clears the callback, so a late or repeated
 * answer is dropped, and a new pay call replaces any callback still waiting.
 */
package com.zf.zfpay.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.PayCallback;
import unnamed.PayChannel;

/**
 * WeChat Pay through the WeChat SDK. Without the WeChat app installed the payment fails at once.
 * The answer comes back through {@link #onResp(int)} (0 paid, -2 cancelled, else failed).
 */
public class WXPay implements PayChannel<WXPayInfoImpl> {
    private static WXPay instance;
    private PayCallback callback;

    public static synchronized WXPay getInstance() {
        if (instance == null) {
            instance = new WXPay();
        }
        return instance;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpl payInfo, PayCallback payCallback) {
        callback = payCallback;
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), payInfo.getAppid());
        // Checked before registerApp, so with no WeChat app the callback gets onFailure(-3, ...)
        // and no request is sent.
        if (!api.isWXAppInstalled()) {
            finish(-3, "WeChat is not installed");
            return;
        }
        api.registerApp(payInfo.getAppid());
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayId();
        req.packageValue = payInfo.getPackageValue();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        // A false return fails at once with code -1; on true the outcome arrives later through
        // onResp.
        if (!api.sendReq(req)) {
            finish(-1, "WeChat Pay could not start");
        }
    }

    /** WeChat's answer: errCode 0 paid, -2 cancelled, anything else failed. */
    public void onResp(int errCode) {
        if (errCode == 0) {
            if (callback != null) {
                callback.onSuccess();
            }
            callback = null;
        } else if (errCode == -2) {
            if (callback != null) {
                callback.onCancel();
            }
            callback = null;
        } else {
            // Any code other than 0 and -2, for example -1, is passed on unchanged as the failure
            // code.
            finish(errCode, "Payment failed");
        }
    }

    private void finish(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
        callback = null;
    }
}
