/*
 * Lets the user set a new payment password after forgetting the old one, using a reset token
 * passed in the intent. As on the first-time setup screen, the input listener asks for the
 * password twice, keeping firstPassword and isFirstInput. Only when both entries match does
 * changePassword post the password with reToken to changeAccountPwd. The reply is read as plain
 * JSON: code "200" counts as success and opens the payment-choice or wallet screen, chosen by the
 * stored forget_flag preference. Any other code, or an unparsable reply, leaves the user on this
 * screen with a message.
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

import org.json.JSONException;
import org.json.JSONObject;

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
public class ZfSafetyVerifyForgetPasswordActivity extends ZdGroupZfBaseActivity {
    private TextView titleText;
    private ImageView backButton;
    private PasswordInputView passwordInput;
    private TextView payPasswordText;
    /**
     * Kept from the first entry for comparison; never cleared.
     */
    private String firstPassword;
    /**
     * Changes from true to false once and is never reset, so mismatches do not restart the
     * two-step entry.
     */
    private boolean isFirstInput = true;
    private String confirmPrompt;
    /**
     * Localized texts filled by loadLanguage; they stay null when no language bean is parsed.
     */
    private String successMessage;
    private String loadingText;
    /**
     * Reset token read from the "reToken" intent extra and forwarded unchanged to the server; it
     * is null if the extra is absent.
     */
    private String reToken;

    @Override
    protected int getLayoutId() {
        return AppResources2.Layout.zdgroup_zfpay_activity_safety_verify_password;
    }

    @Override
    protected void initView() {
        titleText = findViewById(AppResources2.Id.zdgroup_zfpay_title_text);
        backButton = findViewById(AppResources2.Id.zdgroup_zfpay_title_back);
        passwordInput = findViewById(AppResources2.Id.zdgroup_zfpay_pv_safety);
        payPasswordText = findViewById(AppResources2.Id.zdgroup_zfpay_tvl_please_set_pay_pwd);
    }

    @Override
    protected void initData() {
        // Runs after initView has found titleText and payPasswordText, which it writes to.
        loadLanguage();
        reToken = getIntent().getStringExtra("reToken");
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
                        changePassword(password,reToken);
                    } else {
                        // 密码不一致，清空并提示
                        passwordInput.setText("");
                        // This mismatch message is fixed text, not a value from loadLanguage;
                        // isFirstInput stays false, so the next entry is compared with
                        // firstPassword again.
                        showToast("密码输入不一致");
                    }
                }
            }
        });
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(View view) {
        // Requests focus before showing the keyboard so it attaches to this view; does nothing if
        // the input service is unavailable.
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
            // Uses the view's window token, which closes the keyboard for that window.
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

    private void changePassword(String password,String reToken) {

        showLoading(loadingText);

        SdkRequestStore sdkRequestStore = new SdkRequestStore(this);
        // The stored request supplies the language, phone number and country code sent with the
        // new password.
        final SDKRequest request = sdkRequestStore.loadSdkRequest();
        final String aesKey = request.getAesKey();

        Map<String, Object> bizData = new HashMap<>();
        bizData.put("language", request.getLanguage());
        bizData.put("registerMobile", request.getRegisterMobile());
        bizData.put("registerCountryCode", request.getRegisterCountryCode());
        bizData.put("password", password);
        // reToken ties this change to an earlier verification step; it is sent as received,
        // including when it is null.
        bizData.put("reToken", reToken);

        String bizDataJson = JsonUtils.toJson(bizData);
        // The signed body built from the request and the business JSON is what is posted.
        String signedJson = RequestSigner.getInstance().buildSignedRequest(request, bizDataJson);


        String url = PayConfig.BASE_URL + "/bangding/card/changeAccountPwd";
        OkHttpManager.postJson(url, signedJson, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {

                dismissLoading();
                try {
                    // Unlike the other password calls here, this reply is parsed directly as JSON
                    // without decrypting it first.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    // Success only when the "code" field is the string "200"; optString turns a
                    // missing code into an empty string, which counts as failure and shows
                    // "message".
                    if ("200".equals(code)) {
                        // After 800 ms the field is cleared and the success text is shown before
                        // moving on.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                passwordInput.setText("");
                                showToast(successMessage);

                                //返回到对应的页面去了，然后 进入对应的支付流程
                                String choice_usage = PrefsHelper.getStringOrDefault(ZfSafetyVerifyForgetPasswordActivity.this, "forget_flag", "");
                                if ("0".equals(choice_usage)) {

                                    Intent intent1 = new Intent(ZfSafetyVerifyForgetPasswordActivity.this, ZfChoosePayActivity.class);

                                    startActivity(intent1);

                                } else if ("1".equals(choice_usage)) {
                                    Intent intent1 = new Intent(ZfSafetyVerifyForgetPasswordActivity.this, ZfMyWalletActivity.class);

                                    startActivity(intent1);
                                } else {
                                    Intent intent1 = new Intent(ZfSafetyVerifyForgetPasswordActivity.this, ZfChoosePayActivity.class);

                                    startActivity(intent1);
                                }
                            }
                        }, 800);

                    } else {
                        passwordInput.setText("");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {

                // On a network error the field is cleared and the exception message is shown; the
                // first entry is kept for the next try.
                passwordInput.setText("");
                dismissLoading();
                showToast(e.getMessage());
            }
        });
    }

    private void loadLanguage() {
        // The more_language preference holds the localized strings as JSON; a missing preference
        // falls back to an empty string.
        String moreLanguage = PrefsHelper.getStringOrDefault(ZfSafetyVerifyForgetPasswordActivity.this, "more_language", "");
        ZdMoreLanguageBean moreLanguageBean = JsonUtils.fromJson(moreLanguage, ZdMoreLanguageBean.class);
        // Texts are applied only when parsing yields a bean; otherwise the layout's texts remain.
        if (moreLanguageBean != null) {
            titleText.setText(moreLanguageBean.getSECURITY_VERIFICATION());
            payPasswordText.setText(moreLanguageBean.getPLEASE_SET_NEW_PASSWORD());
            successMessage = moreLanguageBean.getPASSWORD_WAS_SUCCESSFULLY_CREATED();
            confirmPrompt = moreLanguageBean.getPLEASE_CONFIRM_PASSWORD();
            loadingText = moreLanguageBean.getLoading_in();
        }
    }
}
