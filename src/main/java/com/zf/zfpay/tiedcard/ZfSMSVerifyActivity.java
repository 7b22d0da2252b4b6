/*
 * Handles the one-time PIN step of binding a bank card. initData reads the card details from the
 * launching Intent, then starts a 60-second countdown that keeps the resend button disabled.
 * sendSmsCode requests a new code, restarts the countdown and replaces orderId with the one the
 * server returns. The next button checks the entered code's length and passes it to checkSmsCode,
 * which posts the card details, the code and the current orderId, then routes to payment
 * selection, the wallet or safety verification depending on the stored entry type and two
 * preference flags. onDestroy cancels the countdown.
 */
package com.zf.zfpay.tiedcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.zfpay.ZdGroupZfBaseActivity;
import com.zf.zfpay.bean.SDKRequest;
import com.zf.zfpay.bean.ZdMoreLanguageBean;
import com.zf.zfpay.choosepay.ZfChoosePayActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppResources2;
import unnamed.OkHttpManager;
import unnamed.PayConfig;
import unnamed.PrefsHelper;
import unnamed.JsonUtils;
import unnamed.RequestSigner;
import unnamed.SdkRequestStore;

public class ZfSMSVerifyActivity  extends ZdGroupZfBaseActivity {
    private TextView sendOtpButton ;
    /**
     * Created once in initData and reused: it is started there, restarted after each successful
     * resend and cancelled in onDestroy.
     */
    private SmsCountDownTimer smsTimer;
    private TextView titleText ;
    private ImageView backButton ;
    private TextView nextButton ;
    private TextView phoneText ;
    /**
     * The order reference sent with the code check; it is first taken from the Intent and is
     * overwritten by each successful resend.
     */
    private String orderId ;
    private EditText otpInput ;
    private String cardName ;
    private String cardNo ;
    private String bankMobile ;
    private String cvn ;
    private String expiredDate ;
    private String cardNum ;
    private String phoneNo ;
    private String bankCountryCode ;
    private String bankType ;
    private TextView otpHintText ;
    private String requestOtpText ;
    /**
     * documentTypePos travels to the server under the key cardflag in both requests.
     */
    private String documentTypePos ;
    private String enterOtpMsg ;
    private String incorrectOtpMsg ;
    private String successMsg ;
    private String loadingText ;

    @Override
    protected int getLayoutId() {
        return AppResources2.Layout.zdgroup_zfpay_activity_sms_verify;
    }

    @Override
    protected void initView() {
        this.titleText = this.findViewById(AppResources2.Id.zdgroup_zfpay_title_text);
        this.sendOtpButton = this.findViewById(AppResources2.Id.zdgroup_zfpay_tv_sms_verfiy_code);
        this.backButton = this.findViewById(AppResources2.Id.zdgroup_zfpay_title_back);
        this.nextButton = this.findViewById(AppResources2.Id.zdgroup_zfpay_btn_sms_veritfy_next);
        this.phoneText = this.findViewById(AppResources2.Id.zdgroup_zfpay_tv_phone_no);
        this.otpInput = this.findViewById(AppResources2.Id.zdgroup_zfpay_et_sms_code);
        this.otpHintText = this.findViewById(AppResources2.Id.zdgroup_zfpay_tvl_please_sms_code);
    }

    @Override
    protected void initData() {
        this.loadLanguage();
        this.readIntentExtras();
        this.phoneText.setText(this.phoneNo);
        // 60000 ms in 1000 ms steps gives about sixty ticks. The timer starts at once, so the
        // resend button is disabled as soon as the screen opens.
        this.smsTimer = new SmsCountDownTimer(60000L, 1000L);
        this.smsTimer.start();
        this.sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZfSMSVerifyActivity.this.sendSmsCode();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZfSMSVerifyActivity.this.finish();
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = ZfSMSVerifyActivity.this.otpInput.getText().toString();
                // Empty input shows the enter-PIN prompt. Fewer than six characters, e.g. "12345",
                // shows the incorrect-PIN text without sending a request. Six or more, e.g.
                // "1234567", is sent, since there is no upper bound.
                if (TextUtils.isEmpty(code)) {
                    ZfSMSVerifyActivity.this.showToast(ZfSMSVerifyActivity.this.enterOtpMsg);
                } else if (code.length() < 6) {
                    ZfSMSVerifyActivity.this.showToast(ZfSMSVerifyActivity.this.incorrectOtpMsg);
                } else {
                    ZfSMSVerifyActivity.this.checkSmsCode(code);
                }

            }
        });
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        this.orderId = intent.getStringExtra("orderId");
        // The card holder name arrives under the key name and is sent later as cardName.
        this.cardName = intent.getStringExtra("name");
        this.cardNo = intent.getStringExtra("cardNo");
        this.bankMobile = intent.getStringExtra("bankMobile");
        this.cvn = intent.getStringExtra("cvn");
        this.expiredDate = intent.getStringExtra("expired");
        this.cardNum = intent.getStringExtra("cardNum");
        // phoneNo and bankMobile are read from the same bankMobile extra; phoneNo is only
        // displayed, while bankMobile is sent in both requests.
        this.phoneNo = intent.getStringExtra("bankMobile");
        this.bankCountryCode = intent.getStringExtra("bankCountryCode");
        this.bankType = intent.getStringExtra("bankType");
        this.documentTypePos = intent.getStringExtra("documentTypePos");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone; the null check guards the case where initData never created the timer.
        if (this.smsTimer != null) {
            this.smsTimer.cancel();
        }

    }

    private void checkSmsCode(String smsCode) {
        // isUser defaults to 1 when it was never stored, and it is sent as a string.
        int isUser = PrefsHelper.getIntOrDefault(this, "isUser", 1);
        this.showLoading(this.loadingText);
        final SDKRequest request = (new SdkRequestStore(this)).loadSdkRequest();
        final String aesKey = request.getAesKey();
        HashMap params = new HashMap();
        params.put("language", request.getLanguage());
        params.put("cardNo", this.cardNo);
        params.put("cardNum", this.cardNum);
        params.put("registerMobile", request.getRegisterMobile());
        params.put("registerCountryCode", request.getRegisterCountryCode());
        params.put("isUser", String.valueOf(isUser));
        params.put("cardflag", this.documentTypePos);
        params.put("cardName", this.cardName);
        params.put("orderId", this.orderId);
        params.put("bankCountryCode", this.bankCountryCode);
        params.put("bankMobile", this.bankMobile);
        params.put("merId", request.getMerId());
        params.put("smsCode", smsCode);
        // isSendPurchase is always 1 here, and cvn and expired are sent for every card type,
        // unlike sendSmsCode, which adds them only for type C.
        params.put("isSendPurchase", "1");
        params.put("cvn", this.cvn);
        params.put("expired", this.expiredDate);
        String body = RequestSigner.getInstance().buildSignedRequest(request, JsonUtils.toJson(params));
        OkHttpManager.postJson(PayConfig.BASE_URL + "/bangding/card/checkBindCardSms", body, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The SDK session is reloaded inside the callback, so the entry type is read as
                // stored when the reply arrives rather than when the request was built.
                SDKRequest currentRequest = (new SdkRequestStore(ZfSMSVerifyActivity.this)).loadSdkRequest();
                ZfSMSVerifyActivity.this.dismissLoading();
                String result = RequestSigner.getInstance().decryptResponse(response, aesKey);
                if (JsonUtils.isJsonLike(result)) {
                    // Both flags default to 1, so a missing preference always leads to safety
                    // verification.
                    int isSetPwd = PrefsHelper.getIntOrDefault(ZfSMSVerifyActivity.this, "issetpwd", 1);
                    int currentIsUser = PrefsHelper.getIntOrDefault(ZfSMSVerifyActivity.this, "isUser", 1);
                    Intent intent;
                    // Existing users with a payment password skip the safety verification
                    if (currentRequest.getEntryType() == 0) {
                        if (currentIsUser == 0 && isSetPwd == 0) {
                            ZfSMSVerifyActivity.this.showToast(ZfSMSVerifyActivity.this.successMsg);
                            intent = new Intent(ZfSMSVerifyActivity.this, ZfChoosePayActivity.class);
                            ZfSMSVerifyActivity.this.startActivity(intent);
                        } else {
                            intent = new Intent(ZfSMSVerifyActivity.this, ZfSafetyVerifyActivity.class);
                            ZfSMSVerifyActivity.this.startActivity(intent);
                        }
                    } else if (currentIsUser == 0 && isSetPwd == 0) {
                        ZfSMSVerifyActivity.this.showToast(ZfSMSVerifyActivity.this.successMsg);
                        intent = new Intent(ZfSMSVerifyActivity.this, ZfMyWalletActivity.class);
                        ZfSMSVerifyActivity.this.startActivity(intent);
                    } else {
                        intent = new Intent(ZfSMSVerifyActivity.this, ZfSafetyVerifyActivity.class);
                        ZfSMSVerifyActivity.this.startActivity(intent);
                    }
                } else {
                    // A non-JSON decrypted reply is shown as the error text, and the user stays on
                    // this screen to retry.
                    ZfSMSVerifyActivity.this.showToast(result);
                }

            }

            @Override
            public void onError(Exception e) {
                ZfSMSVerifyActivity.this.dismissLoading();
                ZfSMSVerifyActivity.this.showToast(e.getMessage());
            }
        });
    }

    /**
     * Requests a new PIN. It sends orderNo from the SDK session rather than orderId, and the reply
     * supplies the orderId that checkSmsCode later uses.
     */
    private void sendSmsCode() {
        this.showLoading(this.loadingText);
        SDKRequest request = (new SdkRequestStore(this)).loadSdkRequest();
        final String aesKey = request.getAesKey();
        HashMap params = new HashMap();
        params.put("language", request.getLanguage());
        params.put("cardNo", this.cardNo);
        params.put("registerMobile", request.getRegisterMobile());
        params.put("registerCountryCode", request.getRegisterCountryCode());
        params.put("cardNum", this.cardNum);
        params.put("cardflag", this.documentTypePos);
        params.put("cardName", this.cardName);
        params.put("bankCountryCode", this.bankCountryCode);
        params.put("bankMobile", this.bankMobile);
        params.put("merId", request.getMerId());
        params.put("orderNo", request.getOrderNo());
        // Credit cards also need CVN and expiry date
        if ("C".equals(this.bankType)) {
            params.put("cvn", this.cvn);
            params.put("expired", this.expiredDate);
        }

        String body = RequestSigner.getInstance().buildSignedRequest(request, JsonUtils.toJson(params));
        OkHttpManager.postJson(PayConfig.BASE_URL + "/bangding/card/sendBindCardSms", body, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ZfSMSVerifyActivity.this.dismissLoading();
                String result = RequestSigner.getInstance().decryptResponse(response, aesKey);
                if (JsonUtils.isJsonLike(result)) {
                    // The countdown restarts only after the server accepts the request, so a
                    // failed send leaves the button clickable.
                    ZfSMSVerifyActivity.this.smsTimer.start();

                    try {
                        JSONObject json = new JSONObject(result);
                        // optString returns an empty string when the reply has no orderId, and
                        // that empty string then replaces the earlier value.
                        ZfSMSVerifyActivity.this.orderId = json.optString("orderId");
                    } catch (JSONException e) {
                        ZfSMSVerifyActivity.this.showToast(e.getMessage());
                    }
                } else {
                    ZfSMSVerifyActivity.this.showToast(result);
                }

            }

            @Override
            public void onError(Exception e) {
                ZfSMSVerifyActivity.this.dismissLoading();
                ZfSMSVerifyActivity.this.showToast(e.getMessage());
            }
        });
    }

    private void loadLanguage() {
        ZdMoreLanguageBean bean = JsonUtils.fromJson(PrefsHelper.getStringOrDefault(this, "more_language", ""), ZdMoreLanguageBean.class);
        if (bean != null) {
            // The same prompt text serves as the label above the field and as the toast for empty
            // input.
            this.otpHintText.setText(bean.getPLEASE_ENTER_ONE_TIME_PIN());
            this.enterOtpMsg = bean.getPLEASE_ENTER_ONE_TIME_PIN();
            // requestOtpText is kept because onFinish restores the button label from it.
            this.requestOtpText = bean.getREQUEST_OTP();
            this.sendOtpButton.setText(bean.getREQUEST_OTP());
            this.nextButton.setText(bean.getNEXT());
            this.otpInput.setHint(bean.getPLEASE_ENTER_OTP());
            this.incorrectOtpMsg = bean.getINCORRECT_OTP();
            this.successMsg = bean.getTo_successfully();
            this.titleText.setText(bean.getSecurity_center_());
            this.loadingText = bean.getLoading_in();
        }

    }

    /**
     * This inner countdown drives the resend button: each tick shows the whole seconds left and
     * blocks clicks, and finishing restores the label, colour and clickability.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ZfSMSVerifyActivity.this.sendOtpButton.setTextColor(Color.parseColor("#FFB300"));
            ZfSMSVerifyActivity.this.sendOtpButton.setClickable(false);
            // Integer division truncates, e.g. 59999 ms left shows "59s".
            ZfSMSVerifyActivity.this.sendOtpButton.setText(millisUntilFinished / 1000L + "s");
        }

        @Override
        public void onFinish() {
            ZfSMSVerifyActivity.this.sendOtpButton.setText(ZfSMSVerifyActivity.this.requestOtpText);
            ZfSMSVerifyActivity.this.sendOtpButton.setClickable(true);
            ZfSMSVerifyActivity.this.sendOtpButton.setTextColor(ZfSMSVerifyActivity.this.getResources().getColor(AppResources2.Color.zdgroup_zfpay_black_3));
        }
    }
}
