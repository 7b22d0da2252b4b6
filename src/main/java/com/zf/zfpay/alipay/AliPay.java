/*
 * Starts an Alipay payment on a background thread and reports the outcome to the caller's callback
 * through a static Handler. pay stores the activity, order info and callback, then a new thread
 * calls PayTask.payV2 with the order string and posts the result map as a message tagged
 * SDK_PAY_FLAG. The handler wraps that map in AliPayResult and maps status "9000" to onSuccess,
 * "6001" to onCancel and any other status to onFailure. The callback is static, so a later pay
 * call replaces the one that receives the next result.
 */
package com.zf.zfpay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import unnamed.PayCallback;
import unnamed.PayChannel;

public class AliPay implements PayChannel<AlipayInfoImpl> {

    /**
     * Tag that marks a message as a payV2 result; the handler ignores messages with any other what
     * value.
     */
    private static final int SDK_PAY_FLAG = 860;
    /**
     * Shared by every instance: it holds the callback of the most recent pay call, and each branch
     * below checks it for null first.
     */
    private static PayCallback sPayCallback;
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    @SuppressWarnings("unchecked")
                    AliPayResult resultObj = new AliPayResult((Map<String, String>) msg.obj);

                    String resultInfo = resultObj.getResult();//同步返回需要验证的信息
                    String resultStatus = resultObj.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (sPayCallback != null) {
                            sPayCallback.onSuccess();
                        }
                    } else {
                        // Any status that is neither "9000" nor "6001" falls through to onFailure,
                        // which gets an int code and a text both looked up from the raw status
                        // string.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            if (sPayCallback != null) {
                                sPayCallback.onCancel();
                            }
                        } else {
                            if (sPayCallback != null) {
                                sPayCallback.onFailure(ResultCode.getIntCodeByString(resultStatus), ResultCode.getTextByCode(resultStatus));
                            }
                        }
                    }
                    break;
                }
            }
        }
    };
    private Activity mActivity;
    private AlipayInfoImpl alipayInfoImpl;

    @Override
    public void pay(Activity activity, AlipayInfoImpl payResultInfo, PayCallback payCallback) {
        mActivity = activity;
        alipayInfoImpl = payResultInfo;
        sPayCallback = payCallback;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the payment flow returns, which is why it runs on its own
                // thread and hands the map back through mHandler rather than calling the callback
                // here.
                Map<String, String> result = alipay.payV2(alipayInfoImpl.getOrderInfo(), true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
