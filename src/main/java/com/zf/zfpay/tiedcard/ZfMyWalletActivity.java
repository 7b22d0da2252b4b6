/*
 * Shows the user's bound cards through a chain that starts on every onResume. The incoming request
 * params are saved, then the language pack is fetched and cached, and only when it parses is the
 * card list queried, so the list already has the localized balance label and loading text. Every
 * request is signed, posted, decrypted with the stored AES key and treated as successful only when
 * the reply looks like JSON. The list's isSetPwd and isUser flags are saved to preferences, and
 * the add button reads them to choose between password verification and the add-card screen. The
 * adapter's card-select callback runs a balance query that updates one row.
 */
package com.zf.zfpay.tiedcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zf.zfpay.ZdGroupZfBaseActivity;
import com.zf.zfpay.bean.ChoosePayAndBankListBean;
import com.zf.zfpay.bean.SDKRequest;
import com.zf.zfpay.bean.ZdMoreLanguageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppResources2;
import unnamed.PayConfig;
import unnamed.OkHttpManager;
import unnamed.BankCardAdapter;
import unnamed.RequestSigner;
import unnamed.SdkRequestStore;
import unnamed.JsonUtils;
import unnamed.AppLogger;
import unnamed.PrefsHelper;
import unnamed.StatusBarUtils;

/**
 * "My Wallet" screen – lists the user's bound cards (from the
 * {@code /pay/queryBindCard} API) and lets the user add a new card or unbind an
 * existing one. Also exposes the {@link #bindAdapterCallbacks()} hook that
 * queries each card's balance.
 */
public class ZfMyWalletActivity extends ZdGroupZfBaseActivity {

    private TextView titleText;
    private ImageView backButton;
    private ImageView addBankButton;
    private ListView walletList;
    private TextView noCardLabel;
    private View emptyView;

    /**
     * Set by loadLanguage before queryBindCards runs. balanceLabel is passed into each new
     * adapter.
     */
    private String noCardText;
    private String balanceLabel;
    private String loadingText;

    /**
     * Rebuilt on every successful list load. A balance reply that arrives afterwards updates
     * whichever adapter is current at that time.
     */
    private BankCardAdapter walletAdapter;
    /**
     * Starts empty, so a row tap or add tap before the first load treats the user as having no
     * cards. The server's list then replaces it.
     */
    private List<ChoosePayAndBankListBean.BankListBean.TokenBean> tokenList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return AppResources2.Layout.zdgroup_zfpay_activity_my_wallet;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(AppResources2.ColorRes.zdgroup_zfpay_white));

        titleText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_title_text);
        walletList = (ListView) findViewById(AppResources2.Id.zdgroup_zfpay_lv_add_bank_card);
        backButton = (ImageView) findViewById(AppResources2.Id.zdgroup_zfpay_title_back);
        addBankButton = (ImageView) findViewById(AppResources2.Id.zdgroup_zfpay_add_bank);
        emptyView = findViewById(AppResources2.Id.empty_view);
        noCardLabel = (TextView) findViewById(AppResources2.Id.tv_no_add_bank_card);
    }

    @Override
    protected void initData() {
        // The list shows emptyView automatically whenever its adapter has no rows.
        walletList.setEmptyView(emptyView);
        walletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as an index into tokenList.
                if (tokenList != null && tokenList.size() > 0) {
                    Intent intent = new Intent(ZfMyWalletActivity.this, ZfMyWalletUnbindActivity.class);
                    intent.putExtra("cardno", tokenList.get(position).getCardId());
                    intent.putExtra("backgroud_img", tokenList.get(position).getCardBgImage());
                    intent.putExtra("cardType", tokenList.get(position).getCardType());
                    intent.putExtra("cardName", tokenList.get(position).getBankName());
                    startActivity(intent);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags default to 1 when nothing is stored, so before any list load the add
                // button goes straight to the add-card screen. Only isUser 0 with issetpwd 0 sends
                // the user to password verification.
                int issetpwd = PrefsHelper.getIntOrDefault(ZfMyWalletActivity.this, "issetpwd", 1);
                int isUser = PrefsHelper.getIntOrDefault(ZfMyWalletActivity.this, "isUser", 1);
                if (isUser == 0 && issetpwd == 0) {
                    PrefsHelper.putString(ZfMyWalletActivity.this, "forget_flag", "1");
                    Intent intent = new Intent(ZfMyWalletActivity.this, ZfVerifyPwdActivity.class);
                    if (tokenList != null && tokenList.size() > 0) {
                        // show_layout is "1" when at least one card is bound and "0" when none
                        // are. ZfVerifyPwdActivity receives this value.
                        intent.putExtra("show_layout", "1");
                        startActivity(intent);
                    } else {
                        intent.putExtra("show_layout", "0");
                        startActivity(intent);
                    }
                } else if (isUser == 0 && 1 == issetpwd) {
                    startActivity(new Intent(ZfMyWalletActivity.this, ZfAddBankCard1Activity.class));
                } else if (1 == isUser && 1 == issetpwd) {
                    startActivity(new Intent(ZfMyWalletActivity.this, ZfAddBankCard1Activity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list is fetched again after adding or
        // unbinding a card. The params are saved before loadLanguage begins the request chain.
        readRequestParams();
        loadLanguage();
    }

    /**
     * Besides the stored request fields, the body carries fixed mcc, subject and amount values and
     * empty subAppid and timeExpire. A non-JSON reply or a network error shows a toast and closes
     * the screen. A JSON reply without bankList leaves the current list untouched.
     */
    private void queryBindCards() {
        showLoading(loadingText);
        SDKRequest sdkRequest =
                new SdkRequestStore(this).loadSdkRequest();
        String aesKey = sdkRequest.getAesKey();
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("registerCountryCode", sdkRequest.getRegisterCountryCode());
        bodyParams.put("merId", sdkRequest.getMerId());
        bodyParams.put("registerMobile", sdkRequest.getRegisterMobile());
        bodyParams.put("countryCode", sdkRequest.getCountryCode());
        bodyParams.put("phoneSystem", sdkRequest.getPhoneSystem());
        bodyParams.put("mcc", "5045");
        bodyParams.put("subject", "交易测试");
        bodyParams.put("subAppid", "");
        bodyParams.put("timeExpire", "");
        bodyParams.put("orderNo", sdkRequest.getOrderNo());
        bodyParams.put("amount", "1");
        bodyParams.put("notifyUrl", sdkRequest.getNotifyUrl());
        bodyParams.put("language", sdkRequest.getLanguage());
        String json = JsonUtils.toJson(bodyParams);
        RequestSigner signer = RequestSigner.getInstance();
        String body = signer.buildSignedRequest(sdkRequest, json);
        OkHttpManager.postJson(PayConfig.BACKUP_URL + "/pay/queryBindCard", body,
                new OkHttpManager.ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();
                        RequestSigner signer = RequestSigner.getInstance();
                        String body = signer.decryptResponse(response, aesKey);
                        if (JsonUtils.isJsonLike(body)) {
                            ChoosePayAndBankListBean bankCardBean = JsonUtils.fromJson(body, ChoosePayAndBankListBean.class);
                            if (bankCardBean.getBankList() != null) {
                                tokenList = bankCardBean.getBankList().getToken();
                                walletAdapter =
                                        new BankCardAdapter(walletList, ZfMyWalletActivity.this, tokenList, balanceLabel);
                                walletList.setAdapter(walletAdapter);
                                saveBankSettings(bankCardBean);
                                // This call must come after the new adapter is set.
                                // bindAdapterCallbacks does nothing while walletAdapter is null,
                                // and the listener belongs to that one adapter instance.
                                bindAdapterCallbacks();
                            }

                        } else {
                            showToast(body);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        showToast(e.getMessage());
                        finish();
                    }
                });
    }

    /**
     * Only a non-empty extra overwrites the stored params. Without it, the value saved earlier is
     * kept.
     */
    private void readRequestParams() {
        String skd_request_params = getIntent().getStringExtra("skd_request_params");
        if (!TextUtils.isEmpty(skd_request_params)) {
            PrefsHelper.putString(this, "params_map_json", skd_request_params);
        }
    }

    /**
     * These two flags drive the add button's branch choice on later taps.
     */
    private void saveBankSettings(ChoosePayAndBankListBean bankCardBean) {
        if (bankCardBean.getBankList() != null) {
            PrefsHelper.putInt(this, "issetpwd", bankCardBean.getBankList().getIsSetPwd());
            PrefsHelper.putInt(this, "isUser", bankCardBean.getBankList().getIsUser());
        }
    }

    /**
     * No loading dialog is shown here, yet the success path calls dismissLoading. On a network
     * error, a non-JSON reply or a null bean, queryBindCards is never reached and the list keeps
     * its previous contents. The raw decrypted JSON is cached for screens such as
     * ZfForgetPasswordActivity.applyLanguage.
     */
    private void loadLanguage() {
        SDKRequest sdkRequest =
                new SdkRequestStore(this).loadSdkRequest();
        final String aesKey = sdkRequest.getAesKey();
        String language = sdkRequest.getLanguage();
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("languageType", language);
        String json = JsonUtils.toJson(bodyParams);
        RequestSigner signer = RequestSigner.getInstance();
        String body = signer.buildSignedRequest(sdkRequest, json);
        OkHttpManager.postJson(PayConfig.BACKUP_URL + "/getAllLanguage", body,
                new OkHttpManager.ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();
                        RequestSigner signer = RequestSigner.getInstance();
                        String decrypted = signer.decryptResponse(response, aesKey);
                        if (JsonUtils.isJsonLike(decrypted)) {
                            PrefsHelper.putString(ZfMyWalletActivity.this, "more_language", decrypted);
                            ZdMoreLanguageBean bean = JsonUtils.fromJson(decrypted, ZdMoreLanguageBean.class);
                            if (bean != null) {
                                titleText.setText(bean.getMY_WALLET());// Wallet
                                noCardText = bean.getYou_have_not_added_your_card_yet();
                                noCardLabel.setText(noCardText);

                                // A full-width colon is appended, so a BALANCE text of "Balance"
                                // becomes "Balance：".
                                balanceLabel = bean.getBALANCE() + "：";
                                loadingText = bean.getLoading_in();

                                queryBindCards();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 功能描述: 查询余额接口
     */
    public void bindAdapterCallbacks() {
        // Registers the listener on the current adapter only; a later adapter needs this method
        // called again.
        if (walletAdapter != null) {
            walletAdapter.setCardSelectListener(new BankCardAdapter.CardSelectListener() {
                @Override
                public void onCardSelected(int tokenID, String cardNo) {
                    queryBalance(cardNo, tokenID);
                }
            });
        }
    }

    /**
     * 功能描述: 查询余额接口
     *
     * @param no 卡号
     */
    private void queryBalance(final String no, final int tokenID) {
        // Sends language, cardNum and merId. On a JSON reply, amount and currency (empty when
        // absent) are written into the tokenList entry at tokenID, and the adapter is asked to
        // refresh. A non-JSON reply is toasted, and a parse failure is only printed to the log.
        showLoading(loadingText);
        SDKRequest sdkRequest =
                new SdkRequestStore(this).loadSdkRequest();
        final String aesKey = sdkRequest.getAesKey();
        String language =sdkRequest.getLanguage();
        Map<String, String> balanceBodyParams = new HashMap<>();
        balanceBodyParams.put("language", language);
        balanceBodyParams.put("cardNum", no);
        balanceBodyParams.put("merId", sdkRequest.getMerId());
        String balanceJson = JsonUtils.toJson(balanceBodyParams);
        RequestSigner signer = RequestSigner.getInstance();
        String body = signer.buildSignedRequest(sdkRequest, balanceJson);
        OkHttpManager.postJson(PayConfig.BACKUP_URL + "/balance/balanceInquiry", body,
                new OkHttpManager.ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();
                        RequestSigner signer = RequestSigner.getInstance();
                        String body = signer.decryptResponse(response, aesKey);
                        if (JsonUtils.isJsonLike(body)) {
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                String amount = jsonObject.optString("amount");
                                String currency = jsonObject.optString("currency");
                                // tokenID is used as the list index. The range check skips an
                                // index the list no longer holds.
                                if (tokenList != null && tokenID >= 0 && tokenID < tokenList.size()) {
                                    tokenList.get(tokenID).setCurrency(currency);
                                    tokenList.get(tokenID).setMoney(amount);
                                }

                                AppLogger.logDebugDetail(body);
                                if (walletAdapter != null) {
                                    // Runs even when the range check skipped the write, passing
                                    // the same tokenID to the adapter.
                                    walletAdapter.updateTokens(tokenList, tokenID);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(body);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }
}
