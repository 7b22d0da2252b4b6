/*
 * Collects a new payment password twice through the password input, then sends it to the setPayPwd
 * endpoint once both entries match. initData wires the back button, the keyboard and an input
 * listener whose shared state (firstPassword, isFirstInput) moves the screen from first entry to
 * confirmation. submitPassword signs the request built from the stored SDK request and decrypts
 * the reply with that request's key. A reply that looks like JSON counts as success and opens the
 * payment-choice or wallet screen, chosen by the request's entry type.
 */
package com.zf.zfpay.tiedcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.zfpay.PasswordInputView;
import com.zf.zfpay.ZdGroupZfBaseActivity;
import com.zf.zfpay.bean.SDKRequest;
import com.zf.zfpay.bean.ZdMoreLanguageBean;
import com.zf.zfpay.choosepay.ZfChoosePayActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppResources2;
import unnamed.JsonUtils;
import unnamed.OkHttpManager;
import unnamed.PayConfig;
import unnamed.PrefsHelper;
import unnamed.RequestSigner;
import unnamed.SdkRequestStore;

/**
 * 设置密码页面（支持InputView）
 */
public class ZfSafetyVerifyActivity extends ZdGroupZfBaseActivity {
    private TextView titleText;
    private ImageView backButton;
    private PasswordInputView passwordInput;
    private TextView payPasswordText;
    /**
     * Kept from the first entry so the confirmation entry can be compared with it; it is never
     * cleared once set.
     */
    private String firstPassword;
    /**
     * Flips from true to false once and is never reset, so after a mismatch every later entry is
     * still compared with the same first password.
     */
    private boolean isFirstInput = true;
    /**
     * Filled only by loadLanguage; if no language bean is parsed, this field and the two below
     * keep their null defaults.
     */
    private String confirmPrompt;
    private String inconsistentMessage;
    private String loadingText;

    @Override
    protected int getLayoutId() {
        return AppResources2.Layout.zdgroup_zfpay_activity_safety_verify;
    }

    @Override
    protected void initView() {
        titleText = findViewById(AppResources2.Id.zdgroup_zfpay_title_text);
        backButton = findViewById(AppResources2.Id.zdgroup_zfpay_title_back);
        passwordInput = findViewById(AppResources2.Id.zdgroup_zfpay_pv_safety);
        payPasswordText = findViewById(AppResources2.Id.zdgroup_zfpay_tv_pay_password);
    }

    @Override
    protected void initData() {
        // loadLanguage writes to titleText and payPasswordText, so it needs the views found in
        // initView.
        loadLanguage();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 输入视图获取焦点，调起键盘
        passwordInput.post(new Runnable() {
            @Override
            public void run() {
                if (passwordInput != null) {
                    showKeyboard(passwordInput);
                }
            }
        });

        // 输入完成后自动提交
        passwordInput.setInputListener(new PasswordInputView.InputListener() {
            @Override
            public void onInput(String password) {
                if (isFirstInput) {
                    // 第一次输入，保存密码并切换到确认模式
                    firstPassword = password;
                    isFirstInput = false;

                    // 延迟清空并刷新
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordInput.setText("");
                            payPasswordText.setText(confirmPrompt);
                            if (passwordInput != null) {
                                showKeyboard(passwordInput);
                            }
                        }
                    }, 800);
                } else {
                    // 第二次输入，验证密码是否一致
                    if (password.equals(firstPassword)) {
                        submitPassword(password);
                    } else {
                        // 密码不一致，清空并提示
                        passwordInput.setText("");
                        showToast(inconsistentMessage);
                    }
                }
            }
        });
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(View view) {
        // Focus is requested before showSoftInput so the keyboard attaches to this view; if the
        // input service is unavailable, nothing happens.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding uses the view's window token, so it closes whichever keyboard is open for
            // that window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard when the screen is destroyed so it does not stay open over the next
        // screen.
        if (passwordInput != null) {
            hideKeyboard(passwordInput);
        }
    }

    private void submitPassword(String password) {

        showLoading(loadingText);

        SdkRequestStore sdkRequestStore = new SdkRequestStore(this);
        // The stored request supplies the language, phone number, country code and the key used
        // later to decrypt the reply.
        final SDKRequest request = sdkRequestStore.loadSdkRequest();
        // Captured as final before the call so the asynchronous success callback can decrypt with
        // it.
        final String aesKey = request.getAesKey();

        Map<String, Object> bizData = new HashMap<>();
        bizData.put("language", request.getLanguage());
        bizData.put("registerMobile", request.getRegisterMobile());
        bizData.put("registerCountryCode", request.getRegisterCountryCode());
        bizData.put("password", password);
        // isSendPurchase is always sent as "1" from this screen.
        bizData.put("isSendPurchase", "1");

        String bizDataJson = JsonUtils.toJson(bizData);
        // The signed body built from the request and the business JSON is what gets posted, not
        // the raw map.
        String signedJson = RequestSigner.getInstance().buildSignedRequest(request, bizDataJson);

        String url = PayConfig.BASE_URL + "/bangding/card/setPayPwd";
        OkHttpManager.postJson(url, signedJson, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {

                dismissLoading();

                String decryptedResponse = RequestSigner.getInstance().decryptResponse(response, aesKey);

                // Success is decided only by whether the decrypted text looks like JSON; any other
                // text is treated as an error message and shown as is.
                if (JsonUtils.isJsonLike(decryptedResponse)) {

                    // After 800 ms, entry type 0 opens ZfChoosePayActivity and 1 opens
                    // ZfMyWalletActivity; any other value starts nothing and this screen stays
                    // open.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            int entryType = request.getEntryType();
                            if (0 == entryType) {

                                Intent intent = new Intent(ZfSafetyVerifyActivity.this, ZfChoosePayActivity.class);

                                startActivity(intent);
                            }else if(1 == entryType) {

                                Intent intent = new Intent(ZfSafetyVerifyActivity.this, ZfMyWalletActivity.class);

                                startActivity(intent);
                            }
                        }
                    }, 800);

                } else {
                    // The field is cleared for a retry, but the listener is still in confirmation
                    // mode, so the retry must match firstPassword.
                    passwordInput.setText("");
                    showToast(decryptedResponse);
                }
            }

            @Override
            public void onError(Exception e) {
                // On a network error the input is cleared and the exception message is shown;
                // firstPassword is kept.
                passwordInput.setText("");
                dismissLoading();

                showToast(e.getMessage());
            }
        });
    }

    private void loadLanguage() {
        // The more_language preference holds the localized strings as JSON; a missing preference
        // falls back to an empty string.
        String moreLanguage = PrefsHelper.getStringOrDefault(ZfSafetyVerifyActivity.this, "more_language", "");
        ZdMoreLanguageBean moreLanguageBean = JsonUtils.fromJson(moreLanguage, ZdMoreLanguageBean.class);
        // The texts are applied only when parsing yields a bean; otherwise the layout's own texts
        // stay.
        if (moreLanguageBean != null) {
            payPasswordText.setText(moreLanguageBean.getPLEASE_SET_NEW_PASSWORD());
            confirmPrompt = moreLanguageBean.getPLEASE_CONFIRM_PASSWORD();
            inconsistentMessage = moreLanguageBean.getPassword_input_is_inconsistent();
            titleText.setText(moreLanguageBean.getSecurity_center_());
            loadingText = moreLanguageBean.getLoading_in();
        }
    }
}
