/*
 * Runs the second step of adding a bank card. It reads the card details passed in as JSON, shows
 * them, and collects the holder's name, document type, ID number and phone with area code; expiry
 * date and CVN are collected only for card type "C". initData runs loadLanguage, fillBankCardInfo,
 * initDocumentSpinner and bindListeners in that order. The next button runs validateInputs, then
 * sendBindCardSms, which posts a signed request. Response code "200" opens the SMS verification
 * screen with the new orderId, while code "79" decrypts an orderId and goes straight to
 * checkBindCard. The fields areaCode, cardType and documentTypePos are shared by validation and
 * both requests.
 */
package com.zf.zfpay.tiedcard;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zf.zfpay.ZdGroupZfBaseActivity;
import com.zf.zfpay.bean.SDKRequest;
import com.zf.zfpay.bean.ZdMoreLanguageBean;
import com.zf.zfpay.bean.ZfBankTypeBean;
import com.zf.zfpay.choosepay.ZfChoosePayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AesUtils;
import unnamed.AppResources2;
import unnamed.AreaCodeDialog;
import unnamed.CardFormatUtils;
import unnamed.InputTipsDialog;
import unnamed.JsonUtils;
import unnamed.OkHttpManager;
import unnamed.PayConfig;
import unnamed.PrefsHelper;
import unnamed.RequestSigner;
import unnamed.SdkRequestStore;
import unnamed.SpinnerStringAdapter;

/**
 * 这里是添加银行卡2的界面
 */
public class ZfAddBankCard2Activity extends ZdGroupZfBaseActivity {

    // UI 组件（View）组，对应布局中的 ID
    private TextView titleText;
    private ImageView backIcon;
    private Button nextButton;
    /**
     * Holds the expiry date and CVN inputs; fillBankCardInfo shows it only for card type "C" and
     * hides it otherwise.
     */
    private LinearLayout creditCardLayout; // 信用卡额外字段容器（有效期、CVN）

    /**
     * cardNoText shows the card number split into groups, and both requests read it back with
     * spaces removed; areaCodeText shows the area code as "+ 86".
     */
    private TextView cardNoText, areaCodeText;
    private EditText nameEdit, idNoEdit, phoneEdit, cvnEdit, expiryEdit;

    // 证件类型选择器
    private Spinner documentTypeSpinner;

    // 业务数据
    private ZdMoreLanguageBean languageBean;

    // 状态
    private int documentTypePos; // 选中的证件类型位置（0 身份证/1 护照...）
    /**
     * Raw card number taken from the intent JSON; the requests read the displayed number instead
     * and strip its spaces.
     */
    private String cardNum;
    /**
     * Only the exact value "C" turns on the credit card fields, their validation and the
     * cvn/expired parameters of the SMS request; null means the card is handled as a non-credit
     * card.
     */
    private String cardType; // "C" 表示信用卡
    /**
     * A non-empty value here makes initDocumentSpinner disable the spinner, so the document type
     * stays as the incoming cardflag set it.
     */
    private String cardName;
    /**
     * Initial spinner index taken from the incoming cardflag; it stays 0 when cardflag is empty.
     */
    private int defaultDocumentType;
    /**
     * Area code as digits only, without "+"; "86" switches the phone rules to 11 digits, and the
     * value is sent as bankCountryCode.
     */
    private String areaCode;

    // 证件类型名称（多语言）
    private String idCardName, passportName, homeReentryName, armyIdName, policeIdName;

    // 几个标签 TextView（用于动态更新多语言）
    private TextView cardNoLabel, nameLabel, docTypeLabel, docNoLabel, phoneLabel, expiryLabel;

    // 错误提示文案（多语言）
    private String cvnError, expiryError, nameError, idError, cnPhoneError, phoneError, cvnEmptyError, idNumberError, loadingText, successMessage, expiryTip, cvnTip, placeholder;
    // 区号选择对话框
    private AreaCodeDialog areaCodeDialog;
    // 信息图标（有效期与安全码说明）
    private ImageView expiryHelpIcon, cvnHelpIcon;

    @Override
    protected int getLayoutId() {
        return AppResources2.Layout.zdgroup_zfpay_activity_add_bank_card2;
    }

    @Override
    protected void initView() {
        titleText = findViewById(AppResources2.Id.zdgroup_zfpay_title_text);
        backIcon = findViewById(AppResources2.Id.zdgroup_zfpay_title_back);
        nextButton = findViewById(AppResources2.Id.zdgroup_zfpay_btn_next_2);
        creditCardLayout = findViewById(AppResources2.Id.zdgroup_zfpay_credit_card);

        cardNoText = findViewById(AppResources2.Id.zdgroup_zfpay_tv_bank_card_no);
        nameEdit = findViewById(AppResources2.Id.zdgroup_zfpay_et_name);
        cvnEdit = findViewById(AppResources2.Id.zdgroup_zfpay_et_bank_cvn);
        expiryEdit = findViewById(AppResources2.Id.zdgroup_zfpay_et_bank_validate);
        idNoEdit = findViewById(AppResources2.Id.zdgroup_zfpay_et_id_no);

        phoneEdit = findViewById(AppResources2.Id.zdgroup_zfpay_et_phone_no);
        areaCodeText = findViewById(AppResources2.Id.zdgroup_zfpay_tv_select_area_code);
        expiryHelpIcon = findViewById(AppResources2.Id.zdgroup_zfpay_iv_validate);
        cvnHelpIcon = findViewById(AppResources2.Id.zdgroup_zfpay_iv_cvn);

        cardNoLabel = findViewById(AppResources2.Id.zdgroup_zfpay_tvl_card_no);
        nameLabel = findViewById(AppResources2.Id.zdgroup_zfpay_tvl_name);
        docTypeLabel = findViewById(AppResources2.Id.zdgroup_zfpay_tvl_document_type);
        docNoLabel = findViewById(AppResources2.Id.zdgroup_zfpay_tvl_document_no);
        phoneLabel = findViewById(AppResources2.Id.zdgroup_zfpay_tvl_phone_number);
        expiryLabel = findViewById(AppResources2.Id.zdgroup_zfpay_tvl_yxq);
    }

    @Override
    protected void initData() {
        // Reads the default code from the layout text and strips the "+": for example "+ 86"
        // becomes " 86" after replace and "86" after trim.
        areaCode = areaCodeText.getText().toString().trim();
        areaCode = areaCode.replace("+","").trim();
        // The order matters: loadLanguage sets the document type names and fillBankCardInfo sets
        // cardName and defaultDocumentType, and initDocumentSpinner uses both.
        loadLanguage(); // 1. 加载多语言文案到 UI
        fillBankCardInfo(); // 2. 读取上一步传来的信息
        initDocumentSpinner(); // 3. 初始化证件类型下拉
        bindListeners(); // 4. 绑定按钮/点击事件
    }

    /**
     * 初始化證件類型選擇Spinner
     */
    private void initDocumentSpinner() {
        // The list order fixes the index sent as cardflag: 0 ID card, 1 passport, 2 home re-entry
        // permit, 3 army ID, 4 police ID. The entries stay null if loadLanguage returned early.
        List<String> list = new ArrayList<>();
        list.add(idCardName);
        list.add(passportName);
        list.add(homeReentryName);
        list.add(armyIdName);
        list.add(policeIdName);
        documentTypeSpinner = findViewById(AppResources2.Id.spinner);
        // A card name that came with the incoming data locks the document type to the value in
        // defaultDocumentType.
        if (!TextUtils.isEmpty(cardName)){
            documentTypeSpinner.setEnabled(false);//如果不为空就不允许修改了
        }
        SpinnerStringAdapter spinnerAdapter = new SpinnerStringAdapter(this, list);
        documentTypeSpinner.setBackgroundColor(0);  // 设置成透明
        // setDropDownVerticalOffset needs API level 16, so older devices keep the default
        // drop-down position.
        if (Build.VERSION.SDK_INT >= 16) {
            documentTypeSpinner.setDropDownVerticalOffset(dp2px(this, 20));  //增加下拉列表的纵向偏移
        }
        documentTypeSpinner.setAdapter(spinnerAdapter);
        // Chooses the starting item from the incoming cardflag; the index must lie within the five
        // entries above.
        documentTypeSpinner.setSelection(defaultDocumentType);
        documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> p, View v, int pos, long id) {
                // documentTypePos is written only here, and both requests send it as cardflag.
                documentTypePos = pos;
                p.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> v) {
            }
        });
    }

    /**
     * 从 Intent 中读取上一屏传入的银行卡信息（ZfBankTypeBean）
     */
    private void fillBankCardInfo() {
        String jsonData = getIntent().getStringExtra("bank_type_bean_json");
        // With no extra, cardType stays null and the credit card layout keeps its visibility from
        // the layout file.
        if (TextUtils.isEmpty(jsonData)) return;

        ZfBankTypeBean bean = JsonUtils.fromJson(jsonData, ZfBankTypeBean.class);
        if (bean == null) {
            return;
        }
        cardType = bean.getCardType();
        cardNum = bean.getCardNum();
        cardName = bean.getCardName();
        // Name and ID number that came with the data are filled in and locked; empty ones stay
        // editable.
        setTextOrLock(nameEdit, bean.getCardName()); // 姓名
        setTextOrLock(idNoEdit, bean.getCardNo()); // 证件号
        if (!TextUtils.isEmpty(bean.getCardflag())) {
            // cardflag must be a decimal number; a non-numeric value throws NumberFormatException
            // from Integer.valueOf.
            defaultDocumentType = Integer.valueOf(bean.getCardflag());
        }
        // Shows the number in groups; the next button and checkBindCard remove the spaces again
        // before sending.
        cardNoText.setText(CardFormatUtils.groupCardNumber(cardNum));

        if ("C".equals(cardType)) { // 信用卡显示额外的有效期与 cvn
            creditCardLayout.setVisibility(View.VISIBLE);
        } else {
            creditCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定用户交互：返回、选择区号、下一步、信息提示弹窗
     */
    private void bindListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  finish();
            }
        });

        areaCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAreaCodePicker();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString().trim();
                String idNumber = idNoEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String cvn = cvnEdit.getText().toString().trim();
                String expired = expiryEdit.getText().toString().trim();
                String bankCountryCode = areaCodeText.getText().toString().trim();
                // Removes the grouping spaces so the raw digits are sent as cardNum.
                String cardNo = cardNoText.getText().toString().trim().replace(" ", "");

                if (validateInputs(name, idNumber, phone, cvn, expired)) {
                    // Passes the areaCode field, digits only, as the bank country code rather than
                    // the "+ 86" display text.
                    sendBindCardSms(idNumber, cardNo, name, areaCode, phone, cvn, expired);
                }
            }
        });

        expiryHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a help dialog that shows an image of where the expiry date is on the card,
                // with the localized tip text.
                new InputTipsDialog(ZfAddBankCard2Activity.this, AppResources2.Style.ZdgroupDialog, AppResources2.Drawable2.popup_youxiao, expiryTip).show();
            }
        });

        cvnHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InputTipsDialog(ZfAddBankCard2Activity.this, AppResources2.Style.ZdgroupDialog, AppResources2.Drawable2.popup_cvn, cvnTip).show();
            }
        });
    }

    /**
     * 校验输入的基本规则（必填、长度、信用卡额外字段）
     *
     * @return true 表示全部通过，可以发送请求
     */
    private boolean validateInputs(String name, String idNumber, String phone,
                                   String cvn, String expired) {
        // Checks run in a fixed order and stop at the first failure with a toast. Focus moves to a
        // field only when that field is empty, not when it is too short.
        if (TextUtils.isEmpty(name)) {
            showToast(nameError);
            nameEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(idNumber)) {
            showToast(idError);
            idNoEdit.requestFocus();
            return false;
        }
        // An ID number needs at least 8 characters, so "1234567" fails and "12345678" passes.
        if (idNumber.length() < 8) {
            showToast(idNumberError);
            idNoEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            if ("86".equals(areaCode)) {
                showToast(cnPhoneError);
            } else {
                showToast(phoneError);
            }
            phoneEdit.requestFocus();
            return false;
        }
        // Area code "86" needs at least 11 digits and any other code at least 8. After a code is
        // picked, the input filter caps the phone at the same length, so it must then be exactly
        // that long, for example 11 digits for "86".
        if ("86".equals(areaCode)) {
            if (phone.length() < 11) {
                showToast(cnPhoneError);
                return false;
            }
        } else {
            if (phone.length() < 8) {
                showToast(phoneError);
                return false;
            }
        }

        // Expiry and CVN are checked only for credit cards: expiry needs at least 4 characters,
        // such as "0915", and the CVN at least 3.
        if ("C".equals(cardType)) {
            if (TextUtils.isEmpty(expired)) {
                showToast(expiryError);
                expiryEdit.requestFocus();
                return false;
            }
            if (expired.length() < 4) {
                showToast(expiryError);
                return false;
            }
            if (TextUtils.isEmpty(cvn)) {
                showToast(cvnError);
                cvnEdit.requestFocus();
                return false;
            }
            if (cvn.length() < 3) {
                showToast(cvnError);
                return false;
            }
        }
        return true;
    }

    /**
     * 调用短信发送接口（/bangding/card/sendBindCardSms）
     */
    private void sendBindCardSms(final String idNumber, final String cardNo, final String name, final String bankCountryCode, final String bankMobile, final String cvn, final String expired) {

        // The loading view is dismissed in both onSuccess and onError.
        showLoading(loadingText);

        SdkRequestStore store = new SdkRequestStore(this);
        SDKRequest baseRequest = store.loadSdkRequest();
        // The AES key of the stored request is kept for decrypting this call's response.
        final String aesKey = baseRequest.getAesKey();
        // 组装业务参数
        Map<String, String> params = new HashMap<>();
        params.put("language", baseRequest.getLanguage());
        // "cardNo" carries the document ID number, while "cardNum" carries the bank card number.
        params.put("cardNo", idNumber);
        params.put("registerMobile", baseRequest.getRegisterMobile());
        params.put("registerCountryCode", baseRequest.getRegisterCountryCode());
        params.put("cardNum", cardNo);
        params.put("cardflag", String.valueOf(documentTypePos));
        params.put("cardName", name);
        params.put("bankCountryCode", bankCountryCode);
        params.put("bankMobile", bankMobile);
        params.put("merId", baseRequest.getMerId());
        params.put("orderNo", baseRequest.getOrderNo());
        // Expiry and CVN go into the SMS request only for credit cards.
        if ("C".equals(cardType)) {
            params.put("cvn", cvn);
            params.put("expired", expired);
        }

        String businessJson = JsonUtils.toJson(params);
        // The business parameters are serialized to JSON and then wrapped into a signed request
        // together with the stored base request.
        String requestBody = RequestSigner.getInstance().buildSignedRequest(baseRequest, businessJson);
        String url = PayConfig.BASE_URL + "/bangding/card/sendBindCardSms";

        OkHttpManager.postJson(url, requestBody, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    // Dismissing first hides the loading view on every path below, including the
                    // JSON error path.
                    dismissLoading();
                    JSONObject json = new JSONObject(body);
                    final String codeStr = json.optString("code");
                    final String message = json.optString("message");

                    // On "200" the whole body is decrypted with the captured key, and the orderId
                    // inside it is passed on to the SMS screen.
                    if ("200".equals(codeStr)) { // 成功：解密后取 orderId
                        String decrypted = RequestSigner.getInstance().decryptResponse(body, aesKey);
                        if (JsonUtils.isJsonLike(decrypted)) {
                            try {
                                JSONObject decJson = new JSONObject(decrypted);
                                String orderId = decJson.optString("orderId");
                                // 跳转到短信验证码界面
                                String phone = phoneEdit.getText().toString().trim();
                                // Passes the entered card data, the orderId and the document type
                                // index (as a string) to the SMS verification screen.
                                Intent intent = new Intent(ZfAddBankCard2Activity.this, ZfSMSVerifyActivity.class);
                                intent.putExtra("bankCountryCode", bankCountryCode);
                                if (orderId == null) {
                                    orderId = "";
                                }
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("name", name);
                                intent.putExtra("cardNo", idNumber);
                                intent.putExtra("bankMobile", phone);
                                intent.putExtra("cvn", cvn);
                                intent.putExtra("expired", expired);
                                intent.putExtra("cardNum", cardNo);
                                intent.putExtra("bankType", cardType);
                                intent.putExtra("documentTypePos", String.valueOf(documentTypePos));
                                startActivity(intent);
                            } catch (JSONException e) {
                                showToast(e.getMessage());
                            }
                        } else {
                            // When the decrypted text does not look like JSON, that text is shown
                            // as the message.
                            showToast(decrypted);
                        }
                    } else if ("79".equals(codeStr)) { // 79：从加密的 data 中取 orderId，直接校验绑卡
                        String data = json.optString("data");
                        String encryptMessage = json.optString("message");
                        String msg = AesUtils.decryptAes(data, aesKey);
                        if (JsonUtils.isJsonLike(msg)) {
                            JSONObject msgJson = new JSONObject(msg);
                            String orderId = msgJson.optString("orderId");
                            checkBindCard(orderId);
                        } else {
                            // If the decrypted data does not look like JSON, the raw "message"
                            // field of the response is shown instead.
                            showToast(encryptMessage);
                        }
                    } else {
                        // Any other code shows the server's message unchanged.
                        showToast(message);
                    }
                } catch (JSONException e) {
                    showToast(e.getMessage());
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
     * 弹出区号选择对话框（AreaCodeDialog）
     */
    private void showAreaCodePicker() {
        // A new dialog is built on each open; the field keeps the latest one so onDestroy can
        // close it.
        areaCodeDialog = new AreaCodeDialog(ZfAddBankCard2Activity.this, AppResources2.Style.selectAbDialogStyle, languageBean);
        areaCodeDialog.setCancelable(true);
        areaCodeDialog.show();
        areaCodeDialog.setListener(new AreaCodeDialog.OnAreaCodeSelectedListener() {
            @Override
            public void onAreaCodeSelected(String newCode) {
                // Picking "86" caps the phone input at 11 characters and any other code at 8, to
                // match the minimum lengths in validateInputs.
                if ("86".equals(newCode)) {
                    limitInputLength(phoneEdit, 11); // 选中中国区号后，手机号最多 11 位
                } else {
                    limitInputLength(phoneEdit, 8); // 其他区号默认最多 8 位
                }
                // Updates the shared area code used by validation and both requests; the text uses
                // the "+ code" form that initData parses.
                areaCode = newCode;
                areaCodeText.setText("+ " + newCode);
                areaCodeDialog.dismiss();
            }
        });
    }

    /**
     * 在页面销毁时确保弹窗关闭
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the activity goes away.
        if (areaCodeDialog != null && areaCodeDialog.isShowing()) {
            areaCodeDialog.dismiss();
        }
    }

    /**
     * 读取多语言设置并刷新所有控件的文案
     */
    private void loadLanguage() {
        // Reads the language strings from preferences under "more_language", with an empty string
        // as the default.
        String languageJson = PrefsHelper.getStringOrDefault(this, "more_language", "");
        languageBean = JsonUtils.fromJson(languageJson, ZdMoreLanguageBean.class);
        // Without a bean, the layout's own texts stay, and every message, tip and document type
        // name field stays null.
        if (languageBean == null) {
            return;
        }
        titleText.setText(languageBean.getADD_BANK_CARD());
        nextButton.setText(languageBean.getNEXT());
        cardNoLabel.setText(languageBean.getCARD_NO());
        nameLabel.setText(languageBean.getNAME());
        nameEdit.setHint(languageBean.getPLEASE_ENTER_YOUR_NAME());
        docTypeLabel.setText(languageBean.getID_TYPE());
        docNoLabel.setText(languageBean.getID_NO());
        idNoEdit.setHint(languageBean.getPLEASE_ENTER_YOUR_ID_NUMBER());

        phoneLabel.setText(languageBean.getPhone());
        phoneEdit.setHint(languageBean.getPLEASE_ENTER_BANK_ACCOUNT_RESERVATION_PHONE_NO());

        expiryLabel.setText(languageBean.getEXPIRATION_DATE());
        expiryEdit.setHint(languageBean.getDATA_FORMAT_enter_0915());
        cvnEdit.setHint(languageBean.getSECURITY_CODE());

        // These names fill the document type spinner in initDocumentSpinner, in the order that
        // fixes the cardflag index.
        idCardName = languageBean.getID_CARD();
        passportName = languageBean.getPASSPORT();
        homeReentryName = languageBean.getHOME_REENTRY_PERMIT();
        armyIdName = languageBean.getARMY_ID_CARD();
        policeIdName = languageBean.getPOLICE_OFFICER_ID_CARD();

        // Toast texts used by validateInputs; the 11-digit and 8-digit phone messages follow the
        // area code rule.
        cvnError = languageBean.getPLEASE_ENTER_THE_VALID_CVN();
        expiryError = languageBean.getPLEASE_ENTER_THE_VALID_EXPIRATION_DATE();
        nameError = languageBean.getPLEASE_ENTER_YOUR_NAME();
        idError = languageBean.getPLEASE_ENTER_YOUR_ID_NUMBER();
        cnPhoneError = languageBean.getPLEASE_ENTER_AN_11DIGIT_PHONE_NUMBER();
        phoneError = languageBean.getPLEASE_ENTER_AN_8DIGIT_PHONE_NUMBER();

        cvnEmptyError = languageBean.getPLEASE_ENTER_CVN();

        successMessage = languageBean.getTo_successfully();

        // Texts for the CVN and expiry help dialogs opened from the info icons.
        cvnTip = languageBean.getThree_digits_on_the_back_of_the_card_such_as_888();
        expiryTip = languageBean.getMM_YY_card_positive_validity_such_as_08_08();

        idNumberError = languageBean.getPlease_enter_the_correct_identification_number();
        loadingText = languageBean.getLoading_in();
    }

    /**
     * 限制EditText输入长度
     *
     * @param editText  要限制的输入框
     * @param maxLength 最大长度
     */
    private void limitInputLength(EditText editText, int maxLength) {
        // setFilters replaces the whole filter array, so each area code pick drops the previous
        // length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 如果传入文本为空，则允许用户编辑；否则填充并锁定
     */
    private void setTextOrLock(EditText v, String val) {
        // An empty value keeps the field editable; a non-empty value is shown and locked by making
        // the field unable to take focus.
        if (TextUtils.isEmpty(val)) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
        } else {
            v.setText(val);
            v.setFocusable(false);
            v.setFocusableInTouchMode(false);
        }
    }

    /**
     * 将 dp 数值转换为像素（用于 Spinner 微调位置）
     */
    public static int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 20dp at density 1.5 gives 30 + 0.5 = 30.5, which is
        // truncated to 30.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 调用绑卡校验接口（/bangding/card/checkBindCardSms），成功后跳转到下一步界面
     */
    private void checkBindCard(final String orderId) {
        showLoading(loadingText);
        // isUser is read from preferences with 1 as the default and sent as a string.
        final int isUser = PrefsHelper.getIntOrDefault(this, "isUser", 1);
        // The inputs are read again from the views because this call comes from the "79" branch
        // without the validated values.
        String dataName = nameEdit.getText().toString().trim();
        String idNumber = idNoEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String expired = expiryEdit.getText().toString().trim();
        String cvn = cvnEdit.getText().toString().trim();
        String cardNo = cardNoText.getText().toString().trim().replace(" ", "");

        // 构建基础请求对象
        SdkRequestStore store = new SdkRequestStore(this);
        SDKRequest baseRequest = store.loadSdkRequest();
        final String aesKey = baseRequest.getAesKey();
        // 组装业务参数
        Map<String, String> params = new HashMap<>();
        params.put("language", baseRequest.getLanguage());
        params.put("cardNo", idNumber);
        params.put("cardNum", cardNo);
        params.put("registerMobile", baseRequest.getRegisterMobile());
        params.put("registerCountryCode", baseRequest.getRegisterCountryCode());
        params.put("isUser", String.valueOf(isUser));
        params.put("cardflag", String.valueOf(documentTypePos));
        params.put("cardName", dataName);
        params.put("orderId", orderId);
        // Sends the digits-only areaCode field, not the display text.
        params.put("bankCountryCode", areaCode);
        params.put("bankMobile", phone);
        params.put("merId", baseRequest.getMerId());
        // isSendPurchase is always "1" for this request.
        params.put("isSendPurchase", "1");
        // Unlike the SMS request, CVN and expiry are always sent here, and they are empty strings
        // when the fields are empty.
        params.put("cvn", cvn);
        params.put("expired", expired);

        String businessJson = JsonUtils.toJson(params);
        String requestBody = RequestSigner.getInstance().buildSignedRequest(baseRequest, businessJson);
        String url = PayConfig.BASE_URL + "/bangding/card/checkBindCardSms";
        OkHttpManager.postJson(url, requestBody, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(String body) {
                SdkRequestStore storeRequest = new SdkRequestStore(ZfAddBankCard2Activity.this);
                // The stored request is loaded again here to read its entryType for routing.
                SDKRequest sdkRequest = storeRequest.loadSdkRequest();
                dismissLoading();
                // No response code is checked; success is judged only by whether the decrypted
                // body looks like JSON.
                String decrypted = RequestSigner.getInstance().decryptResponse(body, aesKey);
                if (JsonUtils.isJsonLike(decrypted)) {
                    // Both flags default to 1, so a missing preference leads to the safety
                    // verification screen.
                    int tiedPwdFlag = PrefsHelper.getIntOrDefault(ZfAddBankCard2Activity.this, "issetpwd", 1);
                    int userFlag = PrefsHelper.getIntOrDefault(ZfAddBankCard2Activity.this, "isUser", 1);
                    // Entry type 0 goes to the choose-pay screen and any other type to the wallet,
                    // but only when isUser and issetpwd are both 0. For example, isUser 0 with
                    // issetpwd 1 opens the safety verification screen instead.
                    if (sdkRequest.getEntryType() == 0) {
                        if (userFlag == 0 && tiedPwdFlag == 0) {
                            showToast(successMessage);
                            startActivity(new Intent(ZfAddBankCard2Activity.this, ZfChoosePayActivity.class));
                        } else {
                            startActivity(new Intent(ZfAddBankCard2Activity.this, ZfSafetyVerifyActivity.class));
                        }
                    } else {
                        if (userFlag == 0 && tiedPwdFlag == 0) {
                            showToast(successMessage);
                            startActivity(new Intent(ZfAddBankCard2Activity.this, ZfMyWalletActivity.class));
                        } else {
                            startActivity(new Intent(ZfAddBankCard2Activity.this, ZfSafetyVerifyActivity.class));
                        }
                    }
                } else {
                    // Text that does not look like JSON after decryption is shown as the error
                    // message.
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
}
