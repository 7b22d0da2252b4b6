/*
 * Checks the user's existing payment password before bank card binding continues. Each completed
 * entry in the password input goes straight to verifyPassword, with no confirmation step.
 * verifyPassword posts the signed request to checkPayPwd and decrypts the reply with the stored
 * key. A reply that looks like JSON opens ZfAddBankCard1Activity; any other text is shown and the
 * field is cleared. A "forget password" link opens ZfForgetPasswordActivity, passing through the
 * show_layout extra. onStop clears the field so an old entry is not left showing when the user
 * returns.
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

import java.util.HashMap;
import java.util.Map;

import unnamed.AppResources2;
import unnamed.JsonUtils;
import unnamed.OkHttpManager;
import unnamed.PayConfig;
import unnamed.PrefsHelper;
import unnamed.RequestSigner;
import unnamed.SdkRequestStore;

public class ZfVerifyPwdActivity extends ZdGroupZfBaseActivity {
    private ImageView backButton;
    private TextView titleText;
    private PasswordInputView passwordInput;
    private TextView payPasswordText;
    private TextView forgetPasswordText;
    /**
     * Filled by loadLanguage; stays null if no language bean is parsed.
     */
    private String loadingText;

    @Override
    protected int getLayoutId() {
        return AppResources2.Layout.zdgroup_zfpay_activity_set_pwd;
    }

    @Override
    protected void initView() {
        titleText = findViewById(AppResources2.Id.zdgroup_zfpay_title_text);
        backButton = findViewById(AppResources2.Id.zdgroup_zfpay_title_back);
        passwordInput = findViewById(AppResources2.Id.zdgroup_zfpay_pv_safety);
        payPasswordText = findViewById(AppResources2.Id.zdgroup_zfpay_tv_pay_password);
        forgetPasswordText = findViewById(AppResources2.Id.zdgroup_zfpay_tv_pay_forget_password);
        // Called here, right after the views are found, because it writes to titleText and
        // payPasswordText.
        loadLanguage();
    }

    @Override
    protected void initData() {


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 延迟调起键盘
        passwordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (passwordInput != null) {
                    showKeyboard(passwordInput);
                }
            }
        }, 80);

        // 输入完成后校验密码
        passwordInput.setInputListener(new PasswordInputView.InputListener() {
            @Override
            public void onInput(String password) {
                // Every completed entry triggers a server check at once, so repeated wrong entries
                // each cause a request.
                verifyPassword(password);
            }
        });

        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZfVerifyPwdActivity.this, ZfForgetPasswordActivity.class);

                // The show_layout extra is copied unchanged from this screen's intent; if it is
                // absent, null is passed on.
                intent.putExtra("show_layout",getIntent().getStringExtra("show_layout"));

                startActivity(intent);
            }
        });
    }

    //显示键盘
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested before showSoftInput so the keyboard attaches to this view; if
            // the input service is unavailable, nothing happens.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    //隐藏键盘
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token to close the keyboard for that window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard when the screen is destroyed so it does not stay open.
        if (passwordInput != null) {
            hideKeyboard(passwordInput);
        }
    }

    private void verifyPassword(String password) {

        showLoading(loadingText);

        SdkRequestStore sdkRequestStore = new SdkRequestStore(this);
        final SDKRequest request = sdkRequestStore.loadSdkRequest();
        // Captured as final before the call so the asynchronous callback can decrypt the reply
        // with it.
        final String aesKey = request.getAesKey();

        Map<String, Object> bizData = new HashMap<>();
        bizData.put("language", request.getLanguage());
        // Unlike the password-setting calls, this request also carries merId from the stored
        // request.
        bizData.put("merId", request.getMerId());
        bizData.put("registerMobile", request.getRegisterMobile());
        bizData.put("registerCountryCode", request.getRegisterCountryCode());
        bizData.put("password", password);
        // operation is always sent as "1" from this screen.
        bizData.put("operation", "1");

        String bizDataJson = JsonUtils.toJson(bizData);
        // The signed body built from the request and the business JSON is what is posted.
        String signedJson = RequestSigner.getInstance().buildSignedRequest(request, bizDataJson);

        String url = PayConfig.BASE_URL + "/bangding/card/checkPayPwd";
        OkHttpManager.postJson(url, signedJson, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {

                dismissLoading();

                String decryptedResponse = RequestSigner.getInstance().decryptResponse(response, aesKey);

                // Success is decided only by whether the decrypted text looks like JSON; any other
                // text is treated as the error message.
                if (JsonUtils.isJsonLike(decryptedResponse)) {

                    // This screen is not finished when the bank card screen opens, so the user can
                    // come back to it; onStop clears the field for that case.
                    Intent intent = new Intent(ZfVerifyPwdActivity.this, ZfAddBankCard1Activity.class);
                    startActivity(intent);

                } else {
                    // The field is cleared so the user can type again; each new entry sends a
                    // fresh check.
                    passwordInput.setText("");
                    showToast(decryptedResponse);
                }
            }

            @Override
            public void onError(Exception e) {

                // On a network error the field is cleared and the exception message is shown.
                passwordInput.setText("");
                dismissLoading();

                showToast(e.getMessage());
            }
        });
    }


    private void loadLanguage() {
        // The more_language preference holds the localized strings as JSON; a missing preference
        // falls back to an empty string.
        String moreLanguage = PrefsHelper.getStringOrDefault(ZfVerifyPwdActivity.this, "more_language", "");
        ZdMoreLanguageBean moreLanguageBean = JsonUtils.fromJson(moreLanguage, ZdMoreLanguageBean.class);
        // Texts are applied only when parsing yields a bean; otherwise the layout's texts remain.
        if (moreLanguageBean != null) {
            titleText.setText(moreLanguageBean.getSECURITY_VERIFICATION());
            payPasswordText.setText(moreLanguageBean.getIDENTITY_VERIFICATION_VERIFY_YOUR_IDENTITY_BY_ENTERING_PAYMENT_PASSWORD());

            loadingText = moreLanguageBean.getLoading_in();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the entry whenever the screen stops, for example after opening the next screen or
        // the forget-password screen, so the old password is not shown on return.
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }
}
