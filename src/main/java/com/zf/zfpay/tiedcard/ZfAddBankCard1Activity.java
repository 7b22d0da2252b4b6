/*
 * First step of binding a card: the user types or scans a card number and then presses Next. Next
 * strips spaces, signs a request built from the stored SDKRequest, and posts it to the
 * checkCardType endpoint. The reply is decrypted with that request's aesKey: if it looks like
 * JSON, it is passed to ZfAddBankCard2Activity, otherwise it is shown as a toast. Labels, the hint
 * and the loading text come from the language JSON cached in preferences.
 */
package com.zf.zfpay.tiedcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.zfpay.ZdGroupZfBaseActivity;
import com.zf.zfpay.bean.SDKRequest;
import com.zf.zfpay.bean.ZdMoreLanguageBean;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppResources2;
import unnamed.CardFormatUtils;
import unnamed.JsonUtils;
import unnamed.OkHttpManager;
import unnamed.PayConfig;
import unnamed.PrefsHelper;
import unnamed.RequestSigner;
import unnamed.SdkRequestStore;

/**
 * 添加银行卡 绑卡1 第一步先输入卡号
 */
public class ZfAddBankCard1Activity extends ZdGroupZfBaseActivity {

    private TextView tvTitle, tvCardNoLabel;
    private ImageView ivBack, ivScanCard;
    private EditText etCardNo;
    private Button btnNext;

    /**
     * Set only by applyLanguage; they stay null if no language bean could be read, so the
     * empty-number toast and the loading text would then get null.
     */
    private String enterCardNoHint;
    private String loadingText;

    private boolean isChecking = false;

    @Override
    protected int getLayoutId() {
        return AppResources2.Layout.zdgroup_zfpay_activity_add_bank_card1;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(AppResources2.Id.zdgroup_zfpay_title_text);
        ivBack = findViewById(AppResources2.Id.zdgroup_zfpay_title_back);
        etCardNo = findViewById(AppResources2.Id.zdgroup_zfpay_et_add_bank_cardno);
        btnNext = findViewById(AppResources2.Id.zdgroup_zfpay_btn_next_1);
        ivScanCard = findViewById(AppResources2.Id.zdgroup_zfpay_iv_scancard);
        tvCardNoLabel = findViewById(AppResources2.Id.zdgroup_zfpay_tvl_card_no);
    }

    @Override
    protected void initData() {
        // The formatter is attached before any input, so typed or scanned digits arrive already
        // formatted; this is why the Next handler removes spaces.
        CardFormatUtils.attachCardNumberFormatter(etCardNo);
        bindClickListeners();
        applyLanguage();
    }

    private void checkCardType(String cardNum) {
        showLoading(loadingText);
        // The stored request is read again on each check, so values saved since the screen opened
        // are picked up.
        SDKRequest sdkRequest = new SdkRequestStore(this).loadSdkRequest();
        // Captured as final because the callback needs the key that matches this request to
        // decrypt its reply.
        final String aesKey = sdkRequest.getAesKey();
        Map<String, String> params = new HashMap<>();
        params.put("language", sdkRequest.getLanguage());
        params.put("registerMobile", sdkRequest.getRegisterMobile());
        params.put("registerCountryCode", sdkRequest.getRegisterCountryCode());
        params.put("cardNum", cardNum);
        params.put("merId", sdkRequest.getMerId());
        // The card type is always checked as UNIONPAY, whatever the entered number is.
        params.put("payType", "UNIONPAY");
        String json = JsonUtils.toJson(params);

        // The plain JSON params are wrapped and signed using the stored request; the raw map is
        // never posted.
        String bodyJson = RequestSigner.getInstance().buildSignedRequest(sdkRequest, json);
        OkHttpManager.postJson(PayConfig.BASE_URL + "/bangding/card/checkCardType", bodyJson, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoading();
                String response = RequestSigner.getInstance().decryptResponse(result, aesKey);
                // Only a JSON-like plaintext counts as success and is forwarded unparsed under
                // "bank_type_bean_json"; any other decrypted text is taken to be a message and
                // shown as is.
                if (JsonUtils.isJsonLike(response)) {
                    Intent intent = new Intent(ZfAddBankCard1Activity.this, ZfAddBankCard2Activity.class);
                    intent.putExtra("bank_type_bean_json", response);
                    startActivity(intent);
                } else {
                    showToast(response);
                }
            }

            @Override
            public void onError(Exception e) {
                dismissLoading();
                showToast(e.getMessage());
            }
        });
    }

    private void bindClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trim, then remove every space: " 6222 0212 3456 " becomes "622202123456", and a
                // field of only spaces becomes empty and triggers the hint toast.
                String cardNo = etCardNo.getText().toString().trim();
                cardNo = cardNo.replace(" ", "");
                if (TextUtils.isEmpty(cardNo)) {
                    showToast(enterCardNoHint);
                    return;
                } else {
                    checkCardType(cardNo);
                }
            }
        });
        ivScanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scanner options: no expiry or postal code, no logo, no manual entry, and a
                // zh-Hans locale, so only the card number comes back.
                Intent scanIntent = new Intent(ZfAddBankCard1Activity.this, CardIOActivity.class)
                        .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false)
                        .putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false)
                        .putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
                        .putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
                        .putExtra(CardIOActivity.EXTRA_LANGUAGE_OR_LOCALE, "zh-Hans");
                // Request code 1000 is the value that onActivityResult checks before it reads the
                // scan result.
                startActivityForResult(scanIntent, 1000);
            }
        });
    }

    private void applyLanguage() {
        // Falls back to the default when the key is missing; a null bean leaves the layout's own
        // labels in place.
        String jsonStr = PrefsHelper.getStringOrDefault(this, "more_language", "");
        ZdMoreLanguageBean zdMoreLanguageBean = JsonUtils.fromJson(jsonStr, ZdMoreLanguageBean.class);

        if (zdMoreLanguageBean != null) {
            tvTitle.setText(zdMoreLanguageBean.getADD_BANK_CARD());
            tvCardNoLabel.setText(zdMoreLanguageBean.getCARD_NO());
            etCardNo.setHint(zdMoreLanguageBean.getENTER_BANK_CARD_NO());
            btnNext.setText(zdMoreLanguageBean.getNEXT());
            enterCardNoHint = zdMoreLanguageBean.getENTER_BANK_CARD_NO();
            loadingText = zdMoreLanguageBean.getLoading_in();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {//扫描银行卡
            // A cancelled or empty scan gives no extra, and the field then keeps its current text.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard result = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                if (result != null) {
                    etCardNo.setText(result.cardNumber);
                }

            }
        }
    }
}
