/*
 * Collects the cardholder name, optionally a bank card number, and an OTP, then runs two signed
 * requests in order: one asks the server to send the OTP, the other checks it. Both requests build
 * a parameter map from the stored SDK request, sign it with RequestSigner, post it with
 * OkHttpManager and decrypt the reply with that request's AES key. A reply that looks like JSON
 * counts as success; any other text is shown as a toast. The showLayout value read in initData
 * decides which rows are visible, which validator runs and whether cardNum is sent. The smsSent
 * flag links the two buttons: Next refuses to continue until the OTP button has passed validation
 * at least once.
 */
package com.zf.zfpay.tiedcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zf.zfpay.ZdGroupZfBaseActivity;
import com.zf.zfpay.bean.SDKRequest;
import com.zf.zfpay.bean.ZdMoreLanguageBean;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppResources2;
import unnamed.PayConfig;
import unnamed.OkHttpManager;
import unnamed.RequestSigner;
import unnamed.SdkRequestStore;
import unnamed.CardFormatUtils;
import unnamed.JsonUtils;
import unnamed.PrefsHelper;

/**
 * Step 1 of the forgot-password flow. It collects name + (optional) bank-card
 * details plus an OTP, triggers {@code /bangding/card/sendForgetPwdSms}, and on
 * verification navigates to {@link ZfSafetyVerifyForgetPasswordActivity}
 * carrying the returned {@code reToken}.
 *
 * Which inputs to show is decided by the {@code show_layout} intent extra:
 * {@code "0"} = name + OTP only, anything else = also includes bank card no.
 */
public class ZfForgetPasswordActivity extends ZdGroupZfBaseActivity {

    private TextView titleText;
    private EditText nameEdit;
    private EditText cardNoEdit;
    private EditText smsCodeEdit;
    private TextView getSmsCodeText;
    private Button nextButton;
    private ImageView backButton;
    /**
     * Created in initData with a 60 s span and 1 s ticks. It is started only after a successful
     * send reply and cancelled in onDestroy.
     */
    private SmsCountDownTimer countDownTimer;

    /** Whether the OTP has been requested at least once. */
    private boolean smsSent;

    private TextView nameLabel;
    private TextView cardNoLabel;

    /**
     * These localized texts are filled only by applyLanguage. They stay null when no cached
     * language data parses into a bean, and the toasts and the resend label then receive null.
     */
    private String resendText;
    private String nameHint;
    private String cardNoHint;
    private String smsCodeHint;
    private String incorrectOtpMessage;
    private String cardNoIncorrectMessage;
    private String codeSentMessage;
    private String loadingText;

    /** Layout selector: "0" hides the bank-card rows. */
    private String showLayout;

    /**
     * Hidden together with bankCardDivider when showLayout is "0".
     */
    private LinearLayout bankCardLayout;
    private View bankCardDivider;
    /**
     * Opens the card scanner with request code 1000, which onActivityResult matches.
     */
    private ImageView scanCardButton;

    @Override
    protected int getLayoutId() {
        return AppResources2.Layout.zdgroup_zfpay_activity_forget_passwor;
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_title_text);
        nameEdit = (EditText) findViewById(AppResources2.Id.zdgroup_zfpay_et_name);
        cardNoEdit = (EditText) findViewById(AppResources2.Id.zdgroup_zfpay_et_bank_card_no);
        smsCodeEdit = (EditText) findViewById(AppResources2.Id.zdgroup_zfpay_et_sms_code);
        getSmsCodeText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_get_sms_code);
        nextButton = (Button) findViewById(AppResources2.Id.zdgroup_zfpay_btn_password_next);
        backButton = (ImageView) findViewById(AppResources2.Id.zdgroup_zfpay_title_back);
        bankCardLayout = (LinearLayout) findViewById(AppResources2.Id.zdgroup_zfpay_ll_forget_bank_card);
        bankCardDivider = findViewById(AppResources2.Id.zdgroup_zfpay_view_forget_bank_card);
        scanCardButton = (ImageView) findViewById(AppResources2.Id.zdgroup_zfpay_iv_scancard);
        nameLabel = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tvl_name);
        cardNoLabel = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tvl_card_no);
    }

    @Override
    protected void initData() {
        // 设置银行卡号格式监听
        CardFormatUtils.attachCardNumberFormatter(cardNoEdit);
        // onTick shows millisUntilFinished divided by 1000 using integer division, so 59400 ms
        // remaining is shown as "59s".
        countDownTimer = new SmsCountDownTimer(60000, 1000);

        showLayout = getIntent().getStringExtra("show_layout");
        // The visibility is decided once here. Changing showLayout later would not re-show or
        // re-hide the card rows.
        setBankCardVisible(showLayout);
        applyLanguage();
        bindListeners();
    }

    private void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // smsSent is set as soon as the OTP button's validation passes, before the send
                // reply arrives. A send that fails on the server still unlocks this button.
                if (!smsSent) {
                    showToast("请先获取验证码");
                    return;
                }
                String cardName = nameEdit.getText().toString().trim();
                // Strips every space so a grouped entry such as "1234 5678" is validated and sent
                // as "12345678".
                String bankCardNo = cardNoEdit.getText().toString().trim().replace(" ", "");
                String smsCode = smsCodeEdit.getText().toString().trim();
                // In "0" mode the card number is read but never checked, and verifySmsCode also
                // leaves it out of the body.
                if ("0".equals(showLayout)) {
                    if (validateNameAndSmsCode(cardName, smsCode)) {
                        verifySmsCode(cardName, bankCardNo, smsCode);
                    }
                } else {
                    if (validateAllInputs(cardName, bankCardNo, smsCode)) {
                        verifySmsCode(cardName, bankCardNo, smsCode);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSmsCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardName = nameEdit.getText().toString().trim();
                String bankCardNo = cardNoEdit.getText().toString().trim().replace(" ", "");
                // Only the name is required before sending in "0" mode. Otherwise the card number
                // must also be non-empty.
                if ("0".equals(showLayout)) {
                    if (validateName(cardName)) {
                        smsSent = true;
                        sendSmsCode(cardName, bankCardNo);
                    }
                } else {
                    if (validateNameAndCardNo(cardName, bankCardNo)) {
                        smsSent = true;
                        sendSmsCode(cardName, bankCardNo);
                    }
                }
            }
        });

        scanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is set to return only the card number: expiry, postal code and
                // manual entry are all switched off, the logo is hidden and the locale is fixed to
                // zh-Hans.
                Intent scanIntent = new Intent(ZfForgetPasswordActivity.this, CardIOActivity.class)
                        .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false)
                        .putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false)
                        .putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
                        .putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
                        .putExtra(CardIOActivity.EXTRA_LANGUAGE_OR_LOCALE, "zh-Hans");
                startActivityForResult(scanIntent, 1000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise keep updating the OTP label after
        // the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The body holds language, merId, registerMobile, registerCountryCode and cardName, plus
     * cardNum outside "0" mode. aesKey is captured before the asynchronous post so the callback
     * decrypts with the key of the request that was signed. Only a JSON-looking reply starts the
     * countdown, so a failed send leaves the OTP button clickable for another try.
     */
    private void sendSmsCode(String cardName, String bankCardNo) {
        showLoading(loadingText);
        // The stored SDK request is reloaded on every call rather than cached in a field, so each
        // send uses the values stored at that moment.
        SDKRequest request = new SdkRequestStore(this).loadSdkRequest();
        String aesKey = request.getAesKey();
        String language = request.getLanguage();
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("language", language);
        bodyParams.put("merId", request.getMerId());
        bodyParams.put("registerMobile", request.getRegisterMobile());
        bodyParams.put("registerCountryCode", request.getRegisterCountryCode());
        if (!"0".equals(showLayout)) {
            bodyParams.put("cardNum", bankCardNo);
        }
        bodyParams.put("cardName", cardName);
        String json = JsonUtils.toJson(bodyParams);
        RequestSigner signer = RequestSigner.getInstance();
        String body = signer.buildSignedRequest(request, json);
        OkHttpManager.postJson(PayConfig.BASE_URL + "/bangding/card/sendForgetPwdSms", body,
                new OkHttpManager.ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();
                        RequestSigner signer = RequestSigner.getInstance();
                        String decrypted = signer.decryptResponse(response, aesKey);
                        if (JsonUtils.isJsonLike(decrypted)) {
                            countDownTimer.start();
                            showToast(codeSentMessage);
                        } else {
                            // A non-JSON reply is taken as the server's error text and shown as it
                            // is.
                            showToast(decrypted);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Sends the same fields as sendSmsCode plus smsCode, to the check endpoint. On a JSON reply it
     * opens the safety-verify screen and passes the reToken value on; this activity is not
     * finished, so Back returns here.
     */
    private void verifySmsCode(String cardName, String bankCardNo, String smsCode) {
        showLoading(loadingText);
        SDKRequest request = new SdkRequestStore(this).loadSdkRequest();
        String aesKey = request.getAesKey();
        String language = request.getLanguage();
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("language", language);
        bodyParams.put("merId", request.getMerId());
        bodyParams.put("registerMobile", request.getRegisterMobile());
        bodyParams.put("registerCountryCode", request.getRegisterCountryCode());
        if (!"0".equals(showLayout)) {
            bodyParams.put("cardNum", bankCardNo);
        }
        bodyParams.put("cardName", cardName);
        bodyParams.put("smsCode", smsCode);
        String json = JsonUtils.toJson(bodyParams);
        RequestSigner signer = RequestSigner.getInstance();
        String body = signer.buildSignedRequest(request, json);
        OkHttpManager.postJson(PayConfig.BASE_URL + "/bangding/card/checkForgetPwdSms", body,
                new OkHttpManager.ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();
                        RequestSigner signer = RequestSigner.getInstance();
                        String decrypted = signer.decryptResponse(response, aesKey);
                        if (JsonUtils.isJsonLike(decrypted)) {
                            try {
                                // JSONException is reachable only when text that passed isJsonLike
                                // still fails to parse as an object.
                                JSONObject json = new JSONObject(decrypted);
                                // optString does not throw when reToken is absent, so the next
                                // screen still opens.
                                String reToken = json.optString("reToken");
                                Intent intent = new Intent(ZfForgetPasswordActivity.this,
                                        ZfSafetyVerifyForgetPasswordActivity.class);
                                intent.putExtra("reToken", reToken);
                                startActivity(intent);
                            } catch (JSONException e) {
                                showToast(e.getMessage());
                            }
                        } else {
                            showToast(decrypted);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Checks run in order: name, then OTP presence, then OTP length. The first failure shows the
     * matching hint and focuses that field. For example, "12345" fails on length with
     * incorrectOtpMessage, while any code of six or more characters passes.
     */
    private boolean validateNameAndSmsCode(String cardName, String smsCode) {
        if (TextUtils.isEmpty(cardName)) {
            showToast(nameHint);
            nameEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast(smsCodeHint);
            smsCodeEdit.requestFocus();
            return false;
        }
        if (smsCode.length() < 6) {
            showToast(incorrectOtpMessage);
            smsCodeEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The pre-send check for "0" mode.
     */
    private boolean validateName(String cardName) {
        if (TextUtils.isEmpty(cardName)) {
            showToast(nameHint);
            nameEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same order as validateNameAndSmsCode, with the card number checked between the name and the
     * OTP. The card number only has to be non-empty; its length and digits are not checked.
     */
    private boolean validateAllInputs(String cardName, String bankCardNo, String smsCode) {
        if (TextUtils.isEmpty(cardName)) {
            showToast(nameHint);
            nameEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(bankCardNo)) {
            showToast(cardNoHint);
            cardNoEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast(smsCodeHint);
            smsCodeEdit.requestFocus();
            return false;
        }
        if (smsCode.length() < 6) {
            showToast(incorrectOtpMessage);
            smsCodeEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The pre-send check for card mode. The OTP is not needed yet at this point.
     */
    private boolean validateNameAndCardNo(String cardName, String bankCardNo) {
        if (TextUtils.isEmpty(cardName)) {
            showToast(nameHint);
            nameEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(bankCardNo)) {
            showToast(cardNoHint);
            cardNoEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Reads the language JSON cached under "more_language", which ZfMyWalletActivity.loadLanguage
     * writes. When parsing yields null, the layout's built-in texts remain and every message field
     * stays null.
     */
    private void applyLanguage() {
        String cachedLang = PrefsHelper.getStringOrDefault(this, "more_language", "");
        ZdMoreLanguageBean language = JsonUtils.fromJson(cachedLang, ZdMoreLanguageBean.class);
        if (language != null) {
            titleText.setText(language.getFORGOT_PASSWORD());
            nameLabel.setText(language.getNAME());
            cardNoLabel.setText(language.getCARD_NO());
            getSmsCodeText.setText(language.getREQUEST_OTP());
            nextButton.setText(language.getNEXT());
            resendText = language.getRESET_OTP();

            nameHint = language.getPLEASE_ENTER_YOUR_NAME();
            cardNoHint = language.getENTER_BANK_CARD_NO();
            smsCodeHint = language.getPLEASE_ENTER_OTP();
            nameEdit.setHint(nameHint);
            cardNoEdit.setHint(cardNoHint);
            smsCodeEdit.setHint(smsCodeHint);

            incorrectOtpMessage = language.getINCORRECT_OTP();
            cardNoIncorrectMessage = language.getPlease_enter_the_correct_card_number();
            codeSentMessage = language.getThe_verification_code_has_been_sent();
            loadingText = language.getLoading_in();
        }
    }

    private void setBankCardVisible(String showLayout) {
        // Only the exact string "0" hides the rows. Null and every other value show them.
        if ("0".equals(showLayout)) {
            bankCardLayout.setVisibility(View.GONE);
            bankCardDivider.setVisibility(View.GONE);
        } else {
            bankCardLayout.setVisibility(View.VISIBLE);
            bankCardDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data and extra checks cover a cancelled scan, which returns no card number.
        if (requestCode == 1000 && data != null
                && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard card = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            if (card != null) {
                String number = card.cardNumber;
                // The number is placed as the scanner returned it. The click handlers strip spaces
                // again when they read the field.
                cardNoEdit.setText(number);
            }
        }
    }

    /**
     * Re-labels the SMS button as a count-down while it is waiting for
     * resend, and restores {@link #resendText} when it elapses.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        /** Called every tick while the request-OTP button waits for resend. */
        public void onTick(long millisUntilFinished) {
            // Color, clickability and text are reapplied on every tick, so the label cannot be
            // pressed again until onFinish.
            getSmsCodeText.setTextColor(Color.parseColor("#FFB300"));
            getSmsCodeText.setClickable(false);
            getSmsCodeText.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        /** Re-enables the request-OTP button once the timer has elapsed. */
        public void onFinish() {
            // Restores the localized resend label and the normal color, and accepts taps again.
            getSmsCodeText.setText(resendText);
            getSmsCodeText.setClickable(true);
            getSmsCodeText.setTextColor(getResources().getColor(AppResources2.ColorRes.zdgroup_zfpay_black_3));
        }
    }

}
