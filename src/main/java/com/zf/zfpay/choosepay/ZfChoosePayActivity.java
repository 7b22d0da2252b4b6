package com.zf.zfpay.choosepay;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.HttpException;
import com.zf.zfpay.ZdGroupZfBaseActivity;
import com.zf.zfpay.bean.ChoosePayAndBankListBean;
import com.zf.zfpay.bean.PayTypeBean;
import com.zf.zfpay.bean.SDKRequest;
import com.zf.zfpay.bean.SwitchBankBean;
import com.zf.zfpay.bean.ZdMoreLanguageBean;
import com.zf.zfpay.tiedcard.ZfAddBankCard1Activity;
import com.zf.zfpay.tiedcard.ZfForgetPasswordActivity;
import com.zf.zfpay.tiedcard.ZfVerifyPwdActivity;
import com.zf.zfpay.unionpay.UnionPay;
import com.zf.zfpay.wxpay.WXPayInfoImpl;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppResources2;
import unnamed.PayConfig;
import unnamed.PayLauncher;
import unnamed.PayTypeAdapter;
import unnamed.PayConfirmDialog;
import unnamed.TipsDialog;
import unnamed.SwitchBankDialog;
import unnamed.OkHttpManager;
import unnamed.AmountUtils;
import unnamed.RequestSigner;
import unnamed.SdkRequestStore;
import unnamed.CardFormatUtils;
import unnamed.JsonUtils;
import unnamed.AppLogger;
import unnamed.PrefsHelper;

/**
 * 结算台选择支付方式页面
 * Checkout/cashier page: order summary, payment method selection,
 * bank card list management, and payment initiation for multiple channels.
 */
public class ZfChoosePayActivity extends ZdGroupZfBaseActivity {

    // ===================== Payment Channel Codes =====================
    private static final String CHANNEL_ALIPAY = "ALIPAY";
    private static final String CHANNEL_UNIONPAY = "UNIONPAY";
    private static final String CHANNEL_UNIONCLOUDPAY = "UNIONCLOUDPAY";
    private static final String CHANNEL_WECHAT = "WECHAT";
    private static final String CHANNEL_QQPAY = "QQPAY";
    private static final String CHANNEL_APPLEPAY = "APPLEPAY";

    // ===================== UI Components: Title Bar =====================
    private ImageView backImage;               // Title bar back arrow
    private TextView titleText;                // Page title "Order Confirmation"

    // ===================== UI Components: Order Info =====================
    private TextView currencyText;             // Currency code display (e.g. "USD")
    private TextView priceText;                // Total amount display
    private TextView orderNumberText;           // Order number value
    private TextView orderNumberLabel;          // Order number label text
    private TextView payTimeText;               // Countdown timer display (e.g. "29:39")
    private TextView remainingTimeText;         // Time Remaining label

    // ===================== UI Components: Payment Methods =====================
    private ListView payTypeListView;           // List of available payment methods
    private TextView addPayTypeText;            // "And more payment methods" expand link

    // ===================== UI Components: Bank Section =====================
    private LinearLayout bankCardContainer;     // Container for bank card section
    private TextView bankPayLabel;              // "Pay by Unionpay Card" label
    private RelativeLayout bankCardLayout;      // Clickable bank card row
    private ImageView bankImage;                // Bank logo image
    private TextView bankNameText;              // Bank name with card last 4 digits
    private TextView switchBankText;            // "Switch Unionpay card" link
    private CheckBox bankCheckBox;              // Bank card selection checkbox

    // ===================== UI Components: Agreement & Action =====================
    private TextView agreementText;             // Payment agreement checkbox text
    private Button confirmButton;               // "Confirm and pay" button

    // ===================== Data & State =====================
    private boolean protocolAccepted;           // Toggled by the agreement text; true while the agreement is deselected
    private List<PayTypeBean> payTypeList = new LinkedList<>();       // Available payment methods
    private SwitchBankDialog bankSwitchDialog;  // Bank switch/add dialog
    private List<SwitchBankBean> bankList = new LinkedList<>();       // Saved bank cards
    private SDKRequest request = new SDKRequest();                    // SDK request parameters
    private String selectedChannel;             // Currently selected payment channel code
    private String bankName;                    // Currently selected bank name
    private String selectedBankName;            // Bank name from card data
    private String lastFour;                    // Card last 4 digits
    private String selectedLastFour;            // Card last 4 digits from card data
    private String bankImageUrl;                // Bank image URL
    private String selectedCardNum;             // Card identifier for payment API calls
    private ZdMoreLanguageBean languageBean;    // Localized string bean
    private PayConfirmDialog passwordDialog;    // Payment password dialog
    private PayTypeAdapter payTypeAdapter;      // Payment method list adapter
    private OrderCountDownTimer countDownTimer; // Payment countdown

    // ===================== String Resources (loaded from languageBean) =====================
    private String pleaseSelectHint;            // "Please select a payment method" toast
    private String loadingText;                 // "Loading..." dialog text
    private String confirmText;                 // "Confirm" button inside TipsDialog
    private String cancelText;                  // "Cancel" button inside TipsDialog

    // Unused fields
    private String reservedString1;
    private String reservedString2;
    private String reservedString3;

    // ===================== Layout & Lifecycle =====================

    @Override
    protected int getLayoutId() {
        return AppResources2.Layout.zdgroup_zfpay_activity_order_confirm;
    }

    @Override
    protected void initView() {
        addPayTypeText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_add_pay_type);
        titleText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_title_text);
        priceText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_price);
        orderNumberText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_order_number);
        agreementText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_xieyi);
        confirmButton = (Button) findViewById(AppResources2.Id.zdgroup_zfpay_btn_confirm_pay);
        payTypeListView = (ListView) findViewById(AppResources2.Id.zdgroup_zfpay_lv_choose_pay);
        backImage = (ImageView) findViewById(AppResources2.Id.zdgroup_zfpay_title_back);
        payTimeText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_pay_time);
        switchBankText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_switch_bank_card);
        currencyText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_txnCurr);
        remainingTimeText = (TextView) findViewById(AppResources2.Id.zf_remaining_pay_time);
        orderNumberLabel = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tvl_order_number);
        bankPayLabel = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tvl_bank_pay);
        bankCardLayout = (RelativeLayout) findViewById(AppResources2.Id.zdgroup_zfpay_rl_bank_card);
        bankNameText = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_bank_name_sh);
        bankImage = (ImageView) findViewById(AppResources2.Id.zdgroup_zfpay_iv_bank_pay);
        bankCheckBox = (CheckBox) findViewById(AppResources2.Id.zdgroup_zfpay_bank_ck);
        bankCardContainer = (LinearLayout) findViewById(AppResources2.Id.zdgroup_zfpay_ll_bank_card);
    }

    @Override
    protected void initData() {
        readIntentParams();       // Parse SDK request from Intent
        loadLanguage();           // Fetch localized strings (chain continues to queryBindCards)
        showOrderInfo();          // Display order amount and start countdown
        bindPayTypeListener();    // Register payment method list click handler
        bindClickListeners();     // Register all button/text click handlers
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        queryBindCards();
    }

    // ===================== Data Initialization =====================

    /**
     * Store the SDK request JSON from the Intent extra (if present) in preferences,
     * then load the SDK request from there.
     */
    private void readIntentParams() {
        String paramsJson = getIntent().getStringExtra("skd_request_params");
        if (!TextUtils.isEmpty(paramsJson)) {
            PrefsHelper.putString(this, "params_map_json", paramsJson);
        }
        request = new SdkRequestStore(this).loadSdkRequest();
    }

    /**
     * Display order amount, currency, order number, and start countdown.
     */
    private void showOrderInfo() {
        currencyText.setText(request.getTxnCurr());
        priceText.setText(CardFormatUtils.decimalSmallSpan(AmountUtils.formatCentsString(request.getTxnAmt())));
        orderNumberText.setText(request.getOrderNo());

        // Start countdown timer: default 30 min if no timeExpire provided
        if (TextUtils.isEmpty(request.getTimeExpire())) {
            startCountDown("30");
        } else {
            startCountDown(request.getTimeExpire());
        }
    }

    /**
     * Start the payment countdown timer for the given number of minutes.
     * Timer expires and exits with result code 6000.
     */
    private void startCountDown(String minutes) {
        if (!TextUtils.isEmpty(minutes)) {
            long millis = Long.valueOf(minutes) * 60 * 1000; // Convert minutes to ms
            countDownTimer = new OrderCountDownTimer(millis, 1000); // 1-second tick interval
            countDownTimer.start();
        }
    }

    /**
     * Display bank card info from the bankList.
     * If bankList is empty, hide the bank card row.
     * @param position Index of the bank card to display
     */
    private void showBankCard(int position) {
        if (bankList != null && bankList.size() > 0) {
            bankCardLayout.setVisibility(View.VISIBLE);
            bankNameText.setText(bankList.get(position).getBankName() + "(" + bankList.get(position).getLastFour() + ")");
            bankName = bankList.get(position).getBankName();
            bankImageUrl = bankList.get(position).getBankImg();
            lastFour = bankList.get(position).getLastFour();
            selectedCardNum = bankList.get(position).getCardNum();

            Glide.with(this).load(bankList.get(position).getBankImg()).into(bankImage);

            // selectedBankName is used by checkSelectedBank() for matching
            selectedBankName = bankList.get(position).getBankName();
            selectedLastFour = bankList.get(position).getLastFour();
        } else {
            bankCardLayout.setVisibility(View.GONE);
        }
    }

    // ===================== Event Binding =====================

    /**
     * Bind all button click listeners:
     * - Agreement toggle checkbox
     * - Confirm and pay button (with optional confirmation dialog per API flag)
     * - Back/close button (exit with result code 9000)
     * - "Switch Bank Card" link (open bank selection/add-card dialog)
     * - Bank card row tap (select saved bank card)
     */
    private void bindClickListeners() {
        // Agreement text also serves as a checkbox toggle
        agreementText.setSelected(true);
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (protocolAccepted) {
                    agreementText.setSelected(true);
                    protocolAccepted = false;
                } else {
                    agreementText.setSelected(false);
                    protocolAccepted = true;
                }
            }
        });

        // Confirm and pay button
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation 1: must accept payment agreement
                if(!agreementText.isSelected()){
                    showToast("请阅读支付协议");
                    return;
                }
                // Validation 2: must select a payment channel
                if (TextUtils.isEmpty(selectedChannel)) {
                    showToast(pleaseSelectHint);
                    return;
                }
                // If API flag isPopup=1, show confirmation dialog with popup title and message
                if(request.getIsPopup() == 1){
                    final TipsDialog confirmDialog = new TipsDialog(ZfChoosePayActivity.this, AppResources2.Style.ZdgroupDialog,
                            request.getPopupTitle(),request.getPopupMessage(),confirmText,cancelText);
                    confirmDialog.setCallback(new TipsDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Route to the selected payment channel
                            if (CHANNEL_ALIPAY.equals(selectedChannel)) {
                                payByAlipay();
                            } else if (CHANNEL_UNIONPAY.equals(selectedChannel)) {
                                payByUnionPayCard();
                            } else if (CHANNEL_UNIONCLOUDPAY.equals(selectedChannel)) {
                                payByUnionCloudPay();
                            } else if (CHANNEL_WECHAT.equals(selectedChannel)) {
                                payByWechat();
                            } else if (TextUtils.isEmpty(selectedChannel)) {
                                showToast(pleaseSelectHint);
                            }
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                    return;   // Wait for user confirmation before paying
                }
                // No confirmation dialog required: launch payment directly
                if (CHANNEL_ALIPAY.equals(selectedChannel)) {
                    payByAlipay();
                } else if (CHANNEL_UNIONPAY.equals(selectedChannel)) {
                    payByUnionPayCard();
                } else if (CHANNEL_UNIONCLOUDPAY.equals(selectedChannel)) {
                    payByUnionCloudPay();
                } else if (CHANNEL_WECHAT.equals(selectedChannel)) {
                    payByWechat();
                } else if (TextUtils.isEmpty(selectedChannel)) {
                    showToast(pleaseSelectHint);
                }
            }
        });

        // Back button: return result code 9000 (user cancelled)
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String requestJson = PrefsHelper.getStringOrDefault(ZfChoosePayActivity.this, "params_map_json", "");
                Intent intent = new Intent();
                intent.putExtra("zfcallbackCode", "9000");
                intent.putExtra("zfrequestjson", requestJson);
                setResult(100, intent);
                finish();
            }
        });

        // Switch Bank Card: open dialog to select existing card or add a new one
        switchBankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankSwitchDialog = new SwitchBankDialog(ZfChoosePayActivity.this,
                        AppResources2.Style.ZdgroupDialog,bankList,languageBean);
                bankSwitchDialog.show();
                bankSwitchDialog.setListener(new SwitchBankDialog.OnBankActionListener() {
                    @Override
                    public void onAddCard() {
                        // Flags saved by saveBankPrefs(), defaulting to 1
                        int issetpwd = PrefsHelper.getIntOrDefault(ZfChoosePayActivity.this, "issetpwd", 1);
                        int isUser = PrefsHelper.getIntOrDefault(ZfChoosePayActivity.this, "isUser", 1);

                        if(isUser == 0 && issetpwd == 0){
                            // Open password verification before adding a card
                            PrefsHelper.putString(ZfChoosePayActivity.this, "forget_flag", "0");
                            Intent intent = new Intent(ZfChoosePayActivity.this, ZfVerifyPwdActivity.class);
                            if (bankList != null && bankList.size() > 0) {
                                intent.putExtra("show_layout", "1");
                                startActivity(intent);
                            }else {
                                intent.putExtra("show_layout", "0");
                                startActivity(intent);
                            }
                        } else if (isUser == 0 && 1 == issetpwd){
                            // Add card directly
                            Intent intent = new Intent(ZfChoosePayActivity.this, ZfAddBankCard1Activity.class);
                            startActivity(intent);
                        }else if (1 == isUser && 1 == issetpwd){
                            // Add card directly
                            Intent intent = new Intent(ZfChoosePayActivity.this, ZfAddBankCard1Activity.class);
                            startActivity(intent);
                        }
                        bankSwitchDialog.dismiss();
                    }

                    @Override
                    public void onBankSelected(int position) {
                        // Mark bank card as the active payment method
                        selectedChannel = CHANNEL_UNIONPAY;
                        showBankCard(position);        // Display selected bank in the bank section
                        checkBank(position);           // Highlight selected item in bankList
                        bankCheckBox.setChecked(true); // Check the bank card checkbox
                        // Deselect any payment method from the list (radio button behavior)
                        if(payTypeAdapter != null){
                            payTypeAdapter.setSelectedIndex(-1);
                        }
                    }
                });
            }
        });

        // Bank card row tap: select the bank card for payment
        bankCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSelectedBank();           // Highlight the bank in bankList
                selectedChannel = CHANNEL_UNIONPAY; // Mark UnionPay as active channel
                bankCheckBox.setChecked(true);
                // Deselect any payment method from the list
                if(payTypeAdapter != null){
                    payTypeAdapter.setSelectedIndex(-1);
                }
            }
        });
    }

    /**
     * Bind click listener to the payment method ListView.
     * When user selects a payment method (WeChat/Alipay/etc.):
     * - Deselect any bank card (radio button behavior)
     * - Map the selected channelCode to selectedChannel constant
     */
    private void bindPayTypeListener(){
        payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                uncheckAllBanks();              // Clear check flags on saved cards
                bankCheckBox.setChecked(false); // Uncheck bank card selector
                selectedChannel = "";           // Clear previous selection
                // Highlight the chosen payment method
                if(payTypeAdapter != null){
                    payTypeAdapter.setSelectedIndex(position);
                    // Map selected payment type to channel constant
                    if (payTypeList != null && payTypeList.size() > 0) {
                        if (CHANNEL_WECHAT.equals(payTypeList.get(position).getChannelCode())) {
                            selectedChannel = CHANNEL_WECHAT;
                        } else if (CHANNEL_ALIPAY.equals(payTypeList.get(position).getChannelCode())) {
                            selectedChannel = CHANNEL_ALIPAY;
                        } else if (CHANNEL_UNIONPAY.equals(payTypeList.get(position).getChannelCode())) {
                            selectedChannel = CHANNEL_UNIONPAY;
                        } else if(CHANNEL_UNIONCLOUDPAY.equals(payTypeList.get(position).getChannelCode())){
                            selectedChannel = CHANNEL_UNIONCLOUDPAY;
                        } else if(CHANNEL_QQPAY.equals(payTypeList.get(position).getChannelCode())){
                            selectedChannel = CHANNEL_QQPAY;
                        }
                    }
                }

            }
        });
    }

    // ===================== Data Parsing =====================

    /**
     * Parse the queryBindCard response (ChoosePayAndBankListBean) into
     * local data structures: bankList (saved cards) and payTypeList (channels).
     *
     * @param bean Parsed backend response containing bankList and payList
     */
    private void parseBankAndPayList(ChoosePayAndBankListBean bean) {
        // Show bank section container if bankList data exists
        if (bean.getBankList() != null) {
            bankCardContainer.setVisibility(View.VISIBLE);
        } else {
            bankCardContainer.setVisibility(View.GONE);
        }
        // Parse saved UnionPay cards
        if (bean.getBankList() != null && bean.getBankList().getToken() != null
                && bean.getBankList().getToken().size() > 0) {
            for (ChoosePayAndBankListBean.BankListBean.TokenBean temp : bean.getBankList().getToken()) {
                SwitchBankBean bean1 = new SwitchBankBean();
                bean1.setBankImg(temp.getCardMsg());
                bean1.setBankName(temp.getBankName());
                bean1.setLastFour(temp.getCardNum());
                bean1.setCardNum(temp.getCardId());
                bankList.add(bean1);
            }
        }
        // Parse payment methods from payList (skip UNIONPAY/APPLEPAY)
        if (bean.getPayList() != null && bean.getPayList().size() > 0) {
            for (ChoosePayAndBankListBean.PayListBean temp : bean.getPayList()) {
                PayTypeBean bean1 = new PayTypeBean();
                bean1.setChannelCode(temp.getChannelCode());
                bean1.setImgUrl(temp.getImgUrl());
                bean1.setPayName(temp.getName());
                if (!CHANNEL_UNIONPAY.equals(bean1.getChannelCode()) && !CHANNEL_APPLEPAY.equals(bean1.getChannelCode())) {
                    payTypeList.add(bean1);
                }
            }
        }
    }

    /**
     * Initialize the payment method ListView adapter.
     * Show "And more payment methods" link if there are more than 2 channels.
     */
    private void setupPayTypeAdapter(List<PayTypeBean> payTypeList){
        payTypeAdapter = new PayTypeAdapter(payTypeList, this);
        payTypeListView.setAdapter(payTypeAdapter);
        if (payTypeList.size() > 2) {
            addPayTypeText.setVisibility(View.VISIBLE);
        } else {
            addPayTypeText.setVisibility(View.GONE);
        }

        // Tap "And more payment methods" to expand all payment methods
        addPayTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPayTypeText.setVisibility(View.GONE);
                payTypeAdapter.setShowAll(true);
            }
        });
    }

    /**
     * Initiate UnionPay card payment flow.
     * Opens the payment password dialog and passes the entered password to payByUnionPay().
     */
    private void payByUnionPayCard(){
        passwordDialog = new PayConfirmDialog(ZfChoosePayActivity.this, AppResources2.Style.ZdgroupDialog);
        passwordDialog.setCancelable(false);  // Prevent accidental dismissal
        // Show payment amount, bank name, bank image, and card last 4
        passwordDialog.setPayInfo(AmountUtils.formatCentsString(request.getTxnAmt()), bankName, bankImageUrl, lastFour, languageBean);
        passwordDialog.show();
        passwordDialog.setListener(new PayConfirmDialog.ConfirmListener() {
            @Override
            public void onPasswordComplete(String encryptPwd) {
                payByUnionPay(encryptPwd);  // Password ready, submit payment
            }

            @Override
            public void onForgetPassword() {
                // User forgot payment password: close dialog and redirect to ZfForgetPasswordActivity
                if (passwordDialog != null) {
                    passwordDialog.dismiss();
                }
                PrefsHelper.putString(ZfChoosePayActivity.this, "forget_flag", "0");
                Intent forgetIntent = new Intent(new Intent(ZfChoosePayActivity.this, ZfForgetPasswordActivity.class));
                if(bankList.size() > 0){
                    forgetIntent.putExtra("show_layout", "1");
                    startActivity(forgetIntent);
                }else {
                    forgetIntent.putExtra("show_layout", "0");
                    startActivity(forgetIntent);
                }
            }
        });
    }

    // ===================== Network Calls =====================

    /**
     * POST /pay/queryBindCard
     *
     * Parses the response to extract saved bank cards and available payment channels,
     * then initializes the payment method list.
     */
    private void queryBindCards() {
        clearLists();  // Clear stale data from previous calls
        showLoading(loadingText);
        Map<String, Object> map = new HashMap<>();
        map.put("registerCountryCode", request.getRegisterCountryCode());
        map.put("merId", request.getMerId());
        map.put("registerMobile", request.getRegisterMobile());
        map.put("countryCode", request.getCountryCode());
        map.put("phoneSystem", request.getPhoneSystem());
        map.put("mcc", request.getMcc());
        map.put("subject", request.getSubject());
        map.put("subAppid", request.getSubAppid());
        map.put("timeExpire", request.getTimeExpire());
        map.put("orderNo", request.getOrderNo());
        map.put("amount", request.getTxnAmt());
        map.put("notifyUrl", request.getNotifyUrl());
        map.put("language", request.getLanguage());
        String body = RequestSigner.getInstance().buildSignedRequest(request, JsonUtils.toJson(map));
        OkHttpManager.postJson(PayConfig.BACKUP_URL + "/pay/queryBindCard", body, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                String decrypt = RequestSigner.getInstance().decryptResponse(response, request.getAesKey());
                if (JsonUtils.isJsonLike(decrypt)) {
                    ChoosePayAndBankListBean choosePayAndBankListBean = JsonUtils.fromJson(decrypt, ChoosePayAndBankListBean.class);
                    parseBankAndPayList(choosePayAndBankListBean);  // Populate bankList + payTypeList
                    showBankCard(0);                                 // Display first saved bank card (if any)
                    setupPayTypeAdapter(payTypeList);                // Initialize payment method ListView
                    saveBankPrefs(choosePayAndBankListBean);         // Save issetpwd/isUser flags to prefs
                } else {
                    showToast(decrypt);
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
     * Save the issetpwd and isUser flags of the bank list to SharedPreferences
     * for later use in bank card management.
     */
    private void saveBankPrefs(ChoosePayAndBankListBean choosePayAndBankListBean) {
        if (choosePayAndBankListBean.getBankList() != null) {
            PrefsHelper.putInt(this, "issetpwd", choosePayAndBankListBean.getBankList().getIsSetPwd());
            PrefsHelper.putInt(this, "isUser", choosePayAndBankListBean.getBankList().getIsUser());
        }
    }

    /**
     * POST /getAllLanguage
     *
     * Fetch all localized UI strings based on the request's language field.
     * On success, populates all TextView labels with the appropriate translation.
     */
    private void loadLanguage() {
        String language = request.getLanguage();
        Map<String, Object> map = new HashMap<>();
        map.put("languageType", language);
        String body = RequestSigner.getInstance().buildSignedRequest(request, JsonUtils.toJson(map));
        OkHttpManager.postJson(PayConfig.BACKUP_URL + "/getAllLanguage", body, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                String decrypt = RequestSigner.getInstance().decryptResponse(response, request.getAesKey());
                if(JsonUtils.isJsonLike(decrypt)){
                    PrefsHelper.putString(ZfChoosePayActivity.this, "more_language", decrypt);
                    languageBean = JsonUtils.fromJson(decrypt, ZdMoreLanguageBean.class);
                    if(languageBean != null){
                        // Populate all UI text from language translations
                        titleText.setText(languageBean.getORDER_CONFIRMATION());
                        remainingTimeText.setText(languageBean.getTIME_REMAINING());
                        orderNumberLabel.setText(languageBean.getORDER_NO()+"：");
                        bankPayLabel.setText(languageBean.getPAY_BY_UNIONPAY_CARD());       // "Pay by Unionpay Card"
                        switchBankText.setText(languageBean.getSWITCH_UNIONPAY_CARD());     // "Switch Unionpay card"
                        addPayTypeText.setText(languageBean.getAND_MORE_PAYMENT_METHODS()); // "And more payment methods"
                        String pay = languageBean.getCONFIRM_AND_PAY() + " " + request.getTxnCurr()
                                + " " + AmountUtils.formatCentsString(request.getTxnAmt())
                                + "";
                        confirmButton.setText(pay);
                        agreementText.setText(languageBean.getCLICK_HERE_TO_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT());

                        pleaseSelectHint = languageBean.getPLEASE_SELECT_PAYMENT_METHOD();
                        loadingText = languageBean.getLoading_in();
                        confirmText = languageBean.getConfirm();
                        cancelText = languageBean.getCancel();

                        // Continue data initialization: fetch order details + payment methods
                        queryBindCards();
                    }
                }else{showToast(decrypt);}
            }
            @Override
            public void onError(Exception e) {
                showToast(e.getMessage());
                queryBindCards();
            }
        });
    }

    /**
     * POST /pay/payment  (channel: ALIPAY)
     *
     * Submit Alipay payment to the backend, read payRequest from the returned payInfo,
     * then launch it via PayLauncher.launchAliPay().
     * Note: payPwd is hardcoded to "123456" for Alipay/WeChat; UnionPay uses user-entered password.
     * Called from bindClickListeners() when user taps confirm with ALIPAY selected.
     */
    private void payByAlipay(){
        showLoading(loadingText);
        Map<String, Object> map = new HashMap<>();
        map.put("merId", request.getMerId());
        map.put("desc", request.getDesc());
        map.put("mcc", request.getMcc());
        map.put("orderNo", request.getOrderNo());
        map.put("notifyUrl", request.getNotifyUrl());
        map.put("payType", CHANNEL_ALIPAY);
        map.put("realIp", request.getRealIp());
        map.put("referUrl", request.getReferUrl());
        map.put("subAppid", request.getSubAppid());
        map.put("subject", request.getSubject());
        map.put("timeExpire", request.getTimeExpire());
        map.put("userId", request.getUserId());
        map.put("version", request.getVersion());
        map.put("txnAmt", request.getTxnAmt());
        map.put("language", request.getLanguage());
        map.put("registerCountryCode", request.getRegisterCountryCode());
        map.put("registerMobile", request.getRegisterMobile());
        map.put("txnCurr", request.getTxnCurr());
        map.put("cardNum", selectedCardNum);
        map.put("purchaseType", request.getPurchaseType());
        map.put("payPwd", "123456"); // Fixed value, not a user-entered password
        String body = RequestSigner.getInstance().buildSignedRequest(request, JsonUtils.toJson(map));
        OkHttpManager.postJson(PayConfig.BACKUP_URL + "/pay/payment", body, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                String decrypt = RequestSigner.getInstance().decryptResponse(response, request.getAesKey());
                if(JsonUtils.isJsonLike(decrypt)){
                    try {
                        JSONObject object = new JSONObject(decrypt);
                        String payInfo = object.optString("payInfo");
                        JSONObject alipayObj = new JSONObject(payInfo);
                        String payRequest = alipayObj.optString("payRequest");
                        PayLauncher.launchAliPay(payRequest, ZfChoosePayActivity.this);
                    } catch (JSONException e) {
                        showToast(e.getMessage());
                    }
                }else {
                    showToast(decrypt);
                    finishWithError(decrypt);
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
     * POST /pay/payment  (channel: UNIONPAY)
     *
     * Submit UnionPay bank card payment with the user-entered payment password.
     * Handles backend result codes:
     * - "200" → return 1000 to merchant
     * - "03"/"04"/"05" → return 5000
     * - "400" → show toast
     * - "500" → return 2000 with the message to merchant
     * - other → show toast
     *
     * @param encryptPwd Payment password from PayConfirmDialog
     */
    private void payByUnionPay(String encryptPwd){
        showLoading(loadingText);
        Map<String, Object> map = new HashMap<>();
        map.put("merId", request.getMerId());
        map.put("desc", request.getDesc());
        map.put("mcc", request.getMcc());
        map.put("orderNo", request.getOrderNo());
        map.put("notifyUrl", request.getNotifyUrl());
        map.put("payType", CHANNEL_UNIONPAY);
        map.put("realIp", request.getRealIp());
        map.put("subject", request.getSubject());
        map.put("timeExpire", request.getTimeExpire());
        map.put("userId", request.getUserId());
        map.put("version", request.getVersion());
        map.put("txnAmt", request.getTxnAmt());
        map.put("language", request.getLanguage());
        map.put("registerCountryCode", request.getRegisterCountryCode());
        map.put("registerMobile", request.getRegisterMobile());
        map.put("txnCurr", request.getTxnCurr());
        map.put("payPwd", encryptPwd); // Password entered by user
        map.put("cardNum", selectedCardNum);
        map.put("purchaseType", request.getPurchaseType());
        String body = RequestSigner.getInstance().buildSignedRequest(request, JsonUtils.toJson(map));
        OkHttpManager.postJson(PayConfig.BACKUP_URL + "/pay/payment", body, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Intent mIntent = new Intent();
                dismissLoading();
                if(passwordDialog != null){
                    passwordDialog.dismiss();
                }
                try{
                    JSONObject jsonObject1 = new JSONObject(response);
                    String code1 = jsonObject1.optString("code");
                    String message1 = jsonObject1.optString("message");
                    if("200".equals(code1)){
                        mIntent.putExtra("zfcallbackCode", "1000");
                        String requestJson = PrefsHelper.getStringOrDefault(ZfChoosePayActivity.this, "params_map_json", "");
                        mIntent.putExtra("zfrequestjson", requestJson);
                        setResult(100, mIntent);
                        finish();
                    }else if("03".equals(code1) || "04".equals(code1) || "05".equals(code1)){
                        mIntent.putExtra("zfcallbackCode", "5000");
                        String requestJson = PrefsHelper.getStringOrDefault(ZfChoosePayActivity.this, "params_map_json", "");
                        mIntent.putExtra("zfrequestjson", requestJson);
                        setResult(100, mIntent);
                        finish();
                    }else if("400".equals(code1)){
                        showToast(message1);
                    }else if("500".equals(code1)){
                        mIntent.putExtra("zfcallbackCode", "2000");
                        mIntent.putExtra("zfcallbackmessage", message1);
                        String requestJson = PrefsHelper.getStringOrDefault(ZfChoosePayActivity.this, "params_map_json", "");
                        mIntent.putExtra("zfrequestjson", requestJson);
                        setResult(100, mIntent);
                        finish();
                    }else{
                        showToast(message1);
                    }

                }catch (JSONException e){
                    showToast(e.getMessage());
                }
            }
            @Override
            public void onError(Exception e) {
                dismissLoading();
                if(e instanceof UnknownHostException){
                    showToast("网络异常");
                } else if(e instanceof HttpException){
                    showToast("网络异常");
                } else {
                    showToast(e.getMessage());
                }

            }
        });
    }

    /**
     * POST /pay/payment  (channel: UNIONCLOUDPAY)
     *
     * Submit UnionPay Cloud payment.
     * Backend returns a TN (transaction number) string, launched via
     * PayLauncher.launchUnionPay().
     */
    private void payByUnionCloudPay(){
        showLoading(loadingText);
        Map<String, Object> map = new HashMap<>();
        map.put("accNo", selectedCardNum);
        map.put("notifyUrl", request.getNotifyUrl());
        map.put("merId", request.getMerId());
        map.put("orderNo", request.getOrderNo());
        map.put("payTimeout", request.getTimeExpire());
        map.put("reqReserved", request.getReqReserved());
        map.put("txnAmt", request.getTxnAmt());
        map.put("txnTime", getCurrentTime());
        map.put("payType", CHANNEL_UNIONCLOUDPAY);
        map.put("registerCountryCode", request.getRegisterCountryCode());
        map.put("registerMobile", request.getRegisterMobile());
        map.put("language", request.getLanguage());
        map.put("txnCurr", request.getTxnCurr());
        map.put("purchaseType", request.getPurchaseType());
        map.put("payPwd", "123456");
        String body = RequestSigner.getInstance().buildSignedRequest(request, JsonUtils.toJson(map));
        OkHttpManager.postJson(PayConfig.BACKUP_URL + "/pay/payment", body, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                String decrypt = RequestSigner.getInstance().decryptResponse(response, request.getAesKey());
                if(JsonUtils.isJsonLike(decrypt)){
                    try{
                        JSONObject object = new JSONObject(decrypt);
                        String tn = object.optString("tn");
                        PayLauncher.launchUnionPay(tn, ZfChoosePayActivity.this);
                    }catch (JSONException e){
                        showToast(e.getMessage());
                    }
                }else{
                    showToast(decrypt);
                    finishWithError(decrypt);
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
     * POST /pay/payment  (channel: WECHAT)
     *
     * Submit WeChat payment. Backend returns a payInfo object
     * (timeStamp, packageValue, paySign, appId, prepayId, nonceStr) which is mapped to
     * WXPayInfoImpl and passed to PayLauncher.launchWeChatPay().
     */
    private void payByWechat(){
        showLoading(loadingText);
        Map<String, Object> map = new HashMap<>();
        map.put("merId", request.getMerId());
        map.put("desc", request.getDesc());
        map.put("mcc", request.getMcc());
        map.put("orderNo", request.getOrderNo());
        map.put("notifyUrl", request.getNotifyUrl());
        map.put("payType", CHANNEL_WECHAT);
        map.put("realIp", request.getRealIp());
        map.put("referUrl", request.getReferUrl());
        map.put("subAppid", request.getSubAppid());
        map.put("subject", request.getSubject());
        map.put("timeExpire", request.getTimeExpire());
        map.put("userId", request.getUserId());
        map.put("version", request.getVersion());
        map.put("txnAmt", request.getTxnAmt());
        map.put("language", request.getLanguage());
        map.put("registerCountryCode", request.getRegisterCountryCode());
        map.put("registerMobile", request.getRegisterMobile());
        map.put("txnCurr", request.getTxnCurr());
        map.put("cardNum", selectedCardNum);
        map.put("purchaseType", request.getPurchaseType());
        map.put("payPwd", "123456"); // Fixed value, not a user-entered password
        String body = RequestSigner.getInstance().buildSignedRequest(request, JsonUtils.toJson(map));
        OkHttpManager.postJson(PayConfig.BACKUP_URL + "/pay/payment", body, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                String decrypt = RequestSigner.getInstance().decryptResponse(response, request.getAesKey());
                if(JsonUtils.isJsonLike(decrypt)){
                    try {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String payInfo = jsonObject.optString("payInfo");
                        JSONObject jsonObject1 = new JSONObject(payInfo);
                        String timeStamp = jsonObject1.optString("timeStamp");
                        String packageValue = jsonObject1.optString("packageValue");
                        String paySign = jsonObject1.optString("paySign");
                        String appId = jsonObject1.optString("appId");
                        String prepayId = jsonObject1.optString("prepayId");
                        String nonceStr = jsonObject1.optString("nonceStr");

                        // Map backend payInfo to WXPayInfoImpl
                        WXPayInfoImpl appInfo = new WXPayInfoImpl();
                        appInfo.setPartnerid(request.getPartnerid());
                        appInfo.setTimestamp(timeStamp);
                        appInfo.setPackageValue(packageValue);
                        appInfo.setSign(paySign);
                        appInfo.setAppid(appId);
                        appInfo.setPrepayId(prepayId);
                        appInfo.setNonceStr(nonceStr);
                        AppLogger.logDebugDetail("上传微信的实体类具体值为：" + appInfo.toString());
                        PayLauncher.launchWeChatPay(appInfo, ZfChoosePayActivity.this);
                    } catch (JSONException e) {
                        showToast(e.getMessage());
                    }
                }else{
                    showToast(decrypt);
                    finishWithError(decrypt);
                }
            }
            @Override
            public void onError(Exception e) {
                dismissLoading();
                showToast(e.getMessage());
            }
        });
    }




    // ===================== Utility Methods =====================

    /**
     * Clear bank card list and payment method list before a fresh data load.
     * Called at the start of queryBindCards() to avoid duplicate entries.
     */
    public void clearLists(){
        if (bankList != null && bankList.size() > 0) {
            bankList.clear();
        }
        if (payTypeList != null && payTypeList.size() > 0) {
            payTypeList.clear();
        }
    }

    /**
     * Convert milliseconds to "MM:SS" format string.
     * Used for countdown timer display.
     * @param ms Remaining milliseconds
     * @return Formatted time string, e.g. "29:39"
     */
    public String formatTime(long ms) {
        int second = (int) (ms / 1000);
        int minute = second / 60;
        second %= 60;
        if (minute < 10){   // Single digit minute -> add leading zero: "05"
            return second < 10 ? "0" + minute + ":0"+second : "0" + minute + ":"+second;   // "05:03"
        } else {            // Double digit minute: no leading zero needed
            return second < 10 ? minute + ":0"+second : minute + ":"+second;              // "25:30"
        }
    }

    /**
     * Get the current timestamp in yyyyMMddHHmmss format.
     * Used for payment request's txnTime field.
     */
    private String getCurrentTime() {
        SimpleDateFormat format =  new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis()) ;
        return format.format(date).toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel countdown timer
        if (countDownTimer != null) {
            countDownTimer.cancel();
            payTimeText.setText("00:00");
        }
    }

    /**
     * Set the check flag on SwitchBankBeans by position index.
     * Marks the selected bank as checked, all others as unchecked.
     */
    private void checkBank(int position) {
        if(bankList != null && bankList.size() > 0){
            for (int i = 0; i < bankList.size(); i++) {
                if(i == position){
                    bankList.get(i).setCheck(true);
                }else{
                    bankList.get(i).setCheck(false);
                }
            }
        }
    }

    /**
     * Set check flag by matching bank name and card number.
     * Used when user taps the bank card row in the main page (not from the dialog).
     * Matches against selectedBankName and selectedCardNum.
     */
    private void checkSelectedBank() {
        if(bankList != null && bankList.size() > 0){
            for (int i = 0; i < bankList.size(); i++) {
                if(bankList.get(i).getBankName().equals(selectedBankName) && bankList.get(i).getCardNum().equals(selectedCardNum)){
                    bankList.get(i).setCheck(true);
                }else{
                    bankList.get(i).setCheck(false);
                }
            }
        }
    }

    /**
     * Set check=false on all SwitchBankBeans.
     * Called when user selects a different payment method (radio button behavior).
     */
    private void uncheckAllBanks() {
        if(bankList != null && bankList.size() > 0){
            for (int i = 0; i < bankList.size(); i++) {
                bankList.get(i).setCheck(false);
            }
        }
    }

    // ===================== Lifecycle Callbacks =====================

    /**
     * Pass activity results to UnionPay.handleResult().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnionPay.handleResult(ZfChoosePayActivity.this, data);
    }

    /**
     * Handle device back button press — same behavior as the back arrow button:
     * return result code 9000 to the merchant SDK.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putExtra("zfcallbackCode", "9000");
        String requestJson = PrefsHelper.getStringOrDefault(ZfChoosePayActivity.this, "params_map_json", "");
        mIntent.putExtra("zfrequestjson", requestJson);
        setResult(100, mIntent);
        super.onBackPressed();
    }

    // ===================== Helper Methods =====================

    /**
     * Finish the activity and return an error result back to the merchant SDK.
     * Uses result code "2000" with a custom error message.
     * Called when a payment response is not valid JSON after decryption.
     */
    private void finishWithError(String errorMessage) {
        Intent mIntent = new Intent();
        mIntent.putExtra("zfcallbackCode", "2000");
        mIntent.putExtra("zfcallbackmessage", errorMessage);
        String requestJson = PrefsHelper.getStringOrDefault(ZfChoosePayActivity.this, "params_map_json", "");
        mIntent.putExtra("zfrequestjson", requestJson);
        setResult(100, mIntent);
        finish();
    }

    // ===================== Inner Class: OrderCountDownTimer =====================
    /**
     * Payment countdown timer.
     * Timer fires every 1 second and updates the time text.
     * On finish(): shows toast, returns result code 6000 (timeout), and closes activity.
     */
    class OrderCountDownTimer extends CountDownTimer {
        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            payTimeText.setText(formatTime(millisUntilFinished));  // Update countdown display
        }

        @Override
        public void onFinish() {
            payTimeText.setText("00:00");  // Timer expired — show zero before exiting
            showToast("订单支付超时");
            Intent mIntent = new Intent();
            mIntent.putExtra("zfcallbackCode", "6000");
            String requestJson = PrefsHelper.getStringOrDefault(ZfChoosePayActivity.this, "params_map_json", "");
            mIntent.putExtra("zfrequestjson", requestJson);
            setResult(100, mIntent);
            finish();
        }
    }
}
