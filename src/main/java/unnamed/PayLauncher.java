/*
 * Starts a payment on one of three channels and turns its outcome into an activity result. Each
 * launch method builds the channel's request and passes it through PayExecutor with an anonymous
 * PayCallback. On success, failure or cancel, the callback fills one Intent with a result code
 * string, the request JSON stored in preferences and, on failure, the message. It then calls
 * setResult with PayConfig.PAY_RESULT_CODE and finishes the given activity, so that activity
 * closes whenever the channel reports.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zf.zfpay.alipay.AliPay;
import com.zf.zfpay.alipay.AlipayInfoImpl;
import com.zf.zfpay.unionpay.UnionPay;
import com.zf.zfpay.unionpay.UnionPayInfoImpl;
import com.zf.zfpay.wxpay.WXPay;
import com.zf.zfpay.wxpay.WXPayInfoImpl;

/**
 * 支付启动器，启动支付操作的原始类，对外接口
 */
public class PayLauncher{

    /**
     * Wraps the raw order string in an AlipayInfoImpl, and creates a new AliPay channel object on
     * every call.
     */
    public static void launchAliPay(String orderInfo,Activity activity){

        AliPay pay = new AliPay();
        AlipayInfoImpl requestParams = new AlipayInfoImpl(); // 设置订单信息
        requestParams.setOrderInfo(orderInfo);

        // Declared final so the anonymous callback can capture them; the same Intent is filled by
        // whichever callback fires.
        final Intent result=new Intent();
        final Activity act=activity;
        PayExecutor.executePay(pay, activity, requestParams, new PayCallback() {
            @Override
            public void onSuccess() {
                result.putExtra(PayConfig.ZF_CALLBACK_CODE_KEY, PayChannelCodes.RESULT_CODE_1000);
                // Copies the stored params JSON into the result, or the empty string if none was
                // saved, so the receiver always finds this extra.
                result.putExtra(PayConfig.ZF_REQUEST_JSON_KEY,PrefsHelper.getStringOrDefault(act, PayConfig.PARAMS_MAP_JSON_KEY,""));

                act.setResult(PayConfig.PAY_RESULT_CODE,result);
                act.finish();

            }

            @Override
            public void onFailure(int code, @Nullable String message) {
                // The channel's numeric code is not forwarded; only the fixed failure code and the
                // message go back.
                result.putExtra(PayConfig.ZF_CALLBACK_CODE_KEY, PayChannelCodes.RESULT_CODE_2000);
                result.putExtra(PayConfig.ZF_CALLBACK_MESSAGE_KEY, message);
                result.putExtra(PayConfig.ZF_REQUEST_JSON_KEY,PrefsHelper.getStringOrDefault(act, PayConfig.PARAMS_MAP_JSON_KEY,""));
                act.setResult(PayConfig.PAY_RESULT_CODE,result);
                act.finish();
            }

            @Override
            public void onCancel() {
                result.putExtra(PayConfig.ZF_CALLBACK_CODE_KEY, PayChannelCodes.RESULT_CODE_3000);
                result.putExtra(PayConfig.ZF_REQUEST_JSON_KEY,PrefsHelper.getStringOrDefault(act, PayConfig.PARAMS_MAP_JSON_KEY,""));
                act.setResult(PayConfig.PAY_RESULT_CODE,result);
                act.finish();
            }
        });

    }


    /**
     * Uses the shared channel from WXPay.getInstance() and takes a ready-made info object, while
     * the other two methods build theirs from a string.
     */
    public static void launchWeChatPay(WXPayInfoImpl wxPayInfo,Activity activity){
        final Intent result=new Intent();
        final Activity act=activity;
        PayExecutor.executePay(WXPay.getInstance(), activity, wxPayInfo, new PayCallback() {
            @Override
            public void onSuccess() {

                result.putExtra(PayConfig.ZF_CALLBACK_CODE_KEY, PayChannelCodes.RESULT_CODE_1000);
                result.putExtra(PayConfig.ZF_REQUEST_JSON_KEY,PrefsHelper.getStringOrDefault(act, PayConfig.PARAMS_MAP_JSON_KEY,""));
                act.setResult(PayConfig.PAY_RESULT_CODE,result);
                act.finish();

            }

            @Override
            public void onFailure(int code, @Nullable String message) {

                result.putExtra(PayConfig.ZF_CALLBACK_CODE_KEY, PayChannelCodes.RESULT_CODE_2000);
                result.putExtra(PayConfig.ZF_CALLBACK_MESSAGE_KEY, message);
                result.putExtra(PayConfig.ZF_REQUEST_JSON_KEY,PrefsHelper.getStringOrDefault(act, PayConfig.PARAMS_MAP_JSON_KEY,""));
                act.setResult(PayConfig.PAY_RESULT_CODE,result);
                act.finish();
            }

            @Override
            public void onCancel() {

                result.putExtra(PayConfig.ZF_CALLBACK_CODE_KEY, PayChannelCodes.RESULT_CODE_3000);
                result.putExtra(PayConfig.ZF_REQUEST_JSON_KEY,PrefsHelper.getStringOrDefault(act, PayConfig.PARAMS_MAP_JSON_KEY,""));
                act.setResult(PayConfig.PAY_RESULT_CODE,result);
                act.finish();
            }
        });

    }


    /**
     * Stores tn and the fixed mode string 00 in a fresh UnionPayInfoImpl, then runs the same
     * result handling as the other launch methods.
     */
    public static void launchUnionPay(String tn,Activity activity)  {
        final Intent result=new Intent();
        final Activity act=activity;
        UnionPay pay = new UnionPay();
        UnionPayInfoImpl payment = new UnionPayInfoImpl();
        payment.setTn(tn);
        payment.setMode("00");

        PayExecutor.executePay(pay, activity, payment, new PayCallback() {
            @Override
            public void onSuccess() {
                result.putExtra(PayConfig.ZF_CALLBACK_CODE_KEY, PayChannelCodes.RESULT_CODE_1000);
                result.putExtra(PayConfig.ZF_REQUEST_JSON_KEY,PrefsHelper.getStringOrDefault(act, PayConfig.PARAMS_MAP_JSON_KEY,""));
                act.setResult(PayConfig.PAY_RESULT_CODE,result);
                act.finish();

            }

            @Override
            public void onFailure(int code, @Nullable String message) {
                result.putExtra(PayConfig.ZF_CALLBACK_CODE_KEY, PayChannelCodes.RESULT_CODE_2000);
                result.putExtra(PayConfig.ZF_CALLBACK_MESSAGE_KEY, message);
                result.putExtra(PayConfig.ZF_REQUEST_JSON_KEY,PrefsHelper.getStringOrDefault(act, PayConfig.PARAMS_MAP_JSON_KEY,""));
                act.setResult(PayConfig.PAY_RESULT_CODE,result);
                act.finish();
            }

            @Override
            public void onCancel() {
                result.putExtra(PayConfig.ZF_CALLBACK_CODE_KEY, PayChannelCodes.RESULT_CODE_3000);
                result.putExtra(PayConfig.ZF_REQUEST_JSON_KEY,PrefsHelper.getStringOrDefault(act, PayConfig.PARAMS_MAP_JSON_KEY,""));
                act.setResult(PayConfig.PAY_RESULT_CODE,result);
                act.finish();
            }
        });
    }
}
