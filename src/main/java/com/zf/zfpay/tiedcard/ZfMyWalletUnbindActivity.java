/*
 * Shows one bound card's details and lets the user unbind it, with an optional balance lookup.
 * initData reads the card number, name, type and background image URL from the launching Intent,
 * loads localized strings from preferences and wires the buttons. The expand button flips the
 * shared expanded flag between a masked and a grouped number display; for the three accepted
 * card-name spellings it also calls queryBalance. The unbind button opens a confirmation dialog
 * whose positive button calls unbindCard, which posts a signed request and returns to
 * ZfMyWalletActivity when the decrypted reply looks like JSON. Both network calls show the loading
 * view and dismiss it in every callback.
 */
package com.zf.zfpay.tiedcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zf.zfpay.ZdGroupZfBaseActivity;
import com.zf.zfpay.bean.SDKRequest;
import com.zf.zfpay.bean.ZdMoreLanguageBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppResources2;
import unnamed.CardFormatUtils;
import unnamed.OkHttpManager;
import unnamed.PayConfig;
import unnamed.PrefsHelper;
import unnamed.JsonUtils;
import unnamed.RequestSigner;
import unnamed.SdkRequestStore;
import unnamed.StatusBarUtils;

public class ZfMyWalletUnbindActivity extends ZdGroupZfBaseActivity {
    private ImageView backButton ;
    private TextView unbindButton ;
    private TextView titleText ;
    private TextView cardNoText ;
    private ImageView expandButton ;
    private ImageView backgroundImage ;
    /**
     * Tracks which display the expand toggle shows; it is false at start, matching the hidden icon
     * and masked number that initData sets.
     */
    private boolean expanded ;
    private String cardNo ;
    private TextView cardTypeText ;
    /**
     * Localized texts are filled by loadLanguage; they stay null when no language bean is stored,
     * and the dialog, toasts and labels then receive null.
     */
    private String unbindSuccessMsg ;
    private String confirmUnbindMsg ;
    private String confirmText ;
    private String cancelText ;
    private TextView balanceText ;
    private TextView balanceAltText ;
    /**
     * The balance label has a full-width colon appended, e.g. a BALANCE text of "Balance" becomes
     * "Balance："; both the toggle and updateBalanceVisibility reuse it.
     */
    private String balanceLabel ;
    private String cardName ;
    private String loadingText ;

    @Override
    protected int getLayoutId() {
        return AppResources2.Layout.zdgroup_zfpay_activity_my_wallet_unbind;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(AppResources2.Color.zdgroup_zfpay_white));
        this.titleText = this.findViewById(AppResources2.Id.zdgroup_zfpay_title_text);
        this.backButton = this.findViewById(AppResources2.Id.zdgroup_zfpay_title_back);
        this.unbindButton = this.findViewById(AppResources2.Id.zdgroup_zfpay_unbind);
        this.cardNoText = this.findViewById(AppResources2.Id.zdgroup_zfpay_tv_bank_cardno);
        this.expandButton = this.findViewById(AppResources2.Id.zdgroup_zfpay_iv_zhankai);
        this.backgroundImage = this.findViewById(AppResources2.Id.zdgroup_zfpay_iv_backgroud);
        this.cardTypeText = this.findViewById(AppResources2.Id.zdgroup_zfpay_tv_card_type);
        this.balanceAltText = this.findViewById(AppResources2.Id.zdgroup_zfpay_item_tv_balance2);
        this.balanceText = this.findViewById(AppResources2.Id.zdgroup_zfpay_item_tv_balance);
    }

    @Override
    protected void initData() {
        // Language strings load first because the click handlers and updateBalanceVisibility read
        // the fields it fills; it also sets text on titleText and unbindButton, so initView must
        // already have run.
        this.loadLanguage();
        Intent intent = this.getIntent();
        // The card number is kept in a field because the toggle, the dialog and both requests read
        // it later.
        this.cardNo = intent.getStringExtra("cardno");
        String backgroundUrl = intent.getStringExtra("backgroud_img");
        String cardType = intent.getStringExtra("cardType");
        this.cardName = intent.getStringExtra("cardName");
        this.cardTypeText.setText(cardType);
        // Glide loads the background image asynchronously, centre-cropped to the ImageView.
        Glide.with(this).load(backgroundUrl).apply(new RequestOptions().centerCrop()).into(this.backgroundImage);
        this.cardNoText.setText(CardFormatUtils.maskCardNumber(this.cardNo));
        this.expandButton.setImageResource(AppResources2.Drawable2.zdgroup_zfpay_icon_yingcang);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZfMyWalletUnbindActivity.this.finish();
            }
        });
        this.unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZfMyWalletUnbindActivity.this.showUnbindDialog();
            }
        });
        // Toggles between the masked and the full card number; Sinopay cards also query their balance
        this.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing also resets the balance to the **** placeholder, so a fetched balance
                // is visible only while expanded.
                if (ZfMyWalletUnbindActivity.this.expanded) {
                    ZfMyWalletUnbindActivity.this.expandButton.setImageResource(AppResources2.Drawable2.zdgroup_zfpay_icon_yingcang);
                    ZfMyWalletUnbindActivity.this.cardNoText.setText(CardFormatUtils.maskCardNumber(ZfMyWalletUnbindActivity.this.cardNo));
                    ZfMyWalletUnbindActivity.this.expanded = false;
                    ZfMyWalletUnbindActivity.this.balanceText.setText("****");
                    ZfMyWalletUnbindActivity.this.balanceAltText.setText(ZfMyWalletUnbindActivity.this.balanceLabel);
                } else {
                    ZfMyWalletUnbindActivity.this.expandButton.setImageResource(AppResources2.Drawable2.zdgroup_zfpay_icon_zhankai);
                    ZfMyWalletUnbindActivity.this.cardNoText.setText(CardFormatUtils.groupCardNumber(ZfMyWalletUnbindActivity.this.cardNo));
                    ZfMyWalletUnbindActivity.this.expanded = true;
                    // Only these card names trigger a balance request, and every expand sends a
                    // new one because nothing keeps the previous result.
                    if ("Sinopay".equals(ZfMyWalletUnbindActivity.this.cardName) || "sinopay".equals(ZfMyWalletUnbindActivity.this.cardName) || "SinoCard".equals(ZfMyWalletUnbindActivity.this.cardName)) {
                        ZfMyWalletUnbindActivity.this.balanceAltText.setText(ZfMyWalletUnbindActivity.this.balanceLabel);
                        ZfMyWalletUnbindActivity.this.queryBalance(ZfMyWalletUnbindActivity.this.cardNo);
                    }
                }

            }
        });
        // This runs last so that balanceLabel from loadLanguage is already set when the label text
        // is written.
        this.updateBalanceVisibility();
    }

    /**
     * Builds the unbind request from the stored SDK session plus the given card number, signs it
     * through RequestSigner and posts it. The AES key is captured before the call because the
     * callback needs the same key to decrypt the reply.
     */
    private void unbindCard(String cardNum) {
        this.showLoading(this.loadingText);
        final SDKRequest request = (new SdkRequestStore(this)).loadSdkRequest();
        final String aesKey = request.getAesKey();
        HashMap params = new HashMap();
        params.put("language", request.getLanguage());
        params.put("merId", request.getMerId());
        params.put("registerMobile", request.getRegisterMobile());
        params.put("registerCountryCode", request.getRegisterCountryCode());
        params.put("cardNum", cardNum);
        String body = RequestSigner.getInstance().buildSignedRequest(request, JsonUtils.toJson(params));
        OkHttpManager.postJson(PayConfig.BASE_URL + "/bangding/card/unbindBankCard", body, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ZfMyWalletUnbindActivity.this.dismissLoading();
                String result = RequestSigner.getInstance().decryptResponse(response, aesKey);
                // Success is judged only by the decrypted text looking like JSON; any other text
                // is taken as the server's message and shown as a toast.
                if (JsonUtils.isJsonLike(result)) {
                    ZfMyWalletUnbindActivity.this.showToast(ZfMyWalletUnbindActivity.this.unbindSuccessMsg);
                    // Opens the wallet list and finishes this screen, so back navigation does not
                    // return to the unbound card.
                    Intent intent = new Intent(ZfMyWalletUnbindActivity.this, ZfMyWalletActivity.class);
                    ZfMyWalletUnbindActivity.this.startActivity(intent);
                    ZfMyWalletUnbindActivity.this.finish();
                } else {
                    ZfMyWalletUnbindActivity.this.showToast(result);
                }
            }

            @Override
            public void onError(Exception e) {
                ZfMyWalletUnbindActivity.this.dismissLoading();
                // A network failure shows the exception message; the loading view is dismissed
                // first in both callbacks so it does not stay up.
                ZfMyWalletUnbindActivity.this.showToast(e.getMessage());

            }
        });
    }

    private void loadLanguage() {
        // Reads the stored language JSON, defaulting to an empty string; when that yields no bean,
        // every localized field keeps its previous value, which is null on first run.
        ZdMoreLanguageBean bean = JsonUtils.fromJson(PrefsHelper.getStringOrDefault(this, "more_language", ""), ZdMoreLanguageBean.class);
        if (bean != null) {
            this.titleText.setText(bean.getMY_WALLET());
            this.unbindButton.setText(bean.getUNBIND());
            this.unbindSuccessMsg = bean.getUnbundling_success();
            this.confirmUnbindMsg = bean.getDo_you_confirm_untying_the_bank_card();
            this.confirmText = bean.getConfirm();
            this.cancelText = bean.getCancel();
            this.balanceLabel = bean.getBALANCE() + "：";
            this.loadingText = bean.getLoading_in();
        }

    }

    /**
     * The card is unbound only from the positive button; cancel just dismisses the dialog and
     * changes no state.
     */
    private void showUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.confirmUnbindMsg);
        builder.setPositiveButton(this.confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZfMyWalletUnbindActivity.this.unbindCard(ZfMyWalletUnbindActivity.this.cardNo);
            }
        });
        builder.setNegativeButton(this.cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Unlike unbindCard, this posts to PayConfig.BACKUP_URL and sends no register mobile fields.
     * The whole SDKRequest is captured so that its AES key can be read inside the callback.
     */
    private void queryBalance(String cardNum) {
        this.showLoading(this.loadingText);
        final SDKRequest request = (new SdkRequestStore(this)).loadSdkRequest();
        String language = request.getLanguage();
        HashMap params = new HashMap();
        params.put("language", language);
        params.put("cardNum", cardNum);
        params.put("merId", request.getMerId());
        String body = RequestSigner.getInstance().buildSignedRequest(request, JsonUtils.toJson(params));
        OkHttpManager.postJson(PayConfig.BACKUP_URL + "/balance/balanceInquiry", body, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ZfMyWalletUnbindActivity.this.dismissLoading();
                String result = RequestSigner.getInstance().decryptResponse(response, request.getAesKey());
                if (JsonUtils.isJsonLike(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String amount = json.optString("amount");
                        String currency = json.optString("currency");
                        String balance = "";
                        // Both parts must be present, e.g. currency "HKD" and amount "12.50" give
                        // "HKD 12.50". If either is missing, optString yields an empty string and
                        // the balance text is cleared.
                        if (!TextUtils.isEmpty(currency) && !TextUtils.isEmpty(amount)) {
                            balance = currency + " " + amount;
                        }

                        ZfMyWalletUnbindActivity.this.balanceText.setText(balance);
                    } catch (JSONException e) {
                        // A parse failure is only logged, so the text keeps the **** placeholder.
                        e.printStackTrace();
                    }
                } else {
                    ZfMyWalletUnbindActivity.this.showToast(result);
                }

            }

            @Override
            public void onError(Exception e) {
                ZfMyWalletUnbindActivity.this.dismissLoading();
                ZfMyWalletUnbindActivity.this.showToast(e.getMessage());

            }
        });
    }

    // Balance views are only shown for Sinopay cards
    private void updateBalanceVisibility() {
        if (!"Sinopay".equals(this.cardName) && !"sinopay".equals(this.cardName) && !"SinoCard".equals(this.cardName)) {
            // 8 and 0 are View.GONE and View.VISIBLE; for any other card name both balance views
            // collapse and take no space.
            this.balanceText.setVisibility(8);
            this.balanceAltText.setVisibility(8);
        } else {
            this.balanceText.setVisibility(0);
            this.balanceAltText.setVisibility(0);
            this.balanceText.setText("****");
            this.balanceAltText.setText(this.balanceLabel);
        }

    }
}
