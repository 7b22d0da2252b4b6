/*
 * Holds a flat set of optional text values, one String field per key of a JSON object, shaped for
 * binding with Gson. Gson reads and writes the private fields directly by reflection. The field
 * names, or the one @SerializedName override, therefore form the contract with the JSON, while the
 * getters and setters serve the rest of the program. There is no logic, validation or cross-field
 * state: each accessor touches only its own field, and no call order is needed. A key missing from
 * the payload leaves its field null, and a JSON key with no matching field is skipped by Gson's
 * reflective adapter.
 */
package com.zf.zfpay.bean;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Java supplies a public no-argument one, which Gson can use to
 * create the instance before filling fields. Every field starts as null and stays null unless the
 * JSON carries its key or a setter is called.
 */
public class ZdMoreLanguageBean {

    /**
     * Under Gson's default field naming, a field binds to the JSON key that equals its name
     * exactly, case included. For example {"CANCEL_PAYMENT":"Cancel"} sets this field to "Cancel",
     * while {"cancel_payment":"Cancel"} leaves it null. Adding a new text means declaring one more
     * String field named like the key, plus accessors if other code needs them.
     */
    private String CANCEL_PAYMENT;
    private String BIND_SUCCESSFULLY;
    /**
     * Mixed case is significant here: only the key "ApplePay" fills this field, and "APPLEPAY" or
     * "applePay" would be ignored.
     */
    private String ApplePay;
    private String To_successfully;
    private String ID_NO;
    private String PASSPORT;
    private String ORDER_CONFIRMATION;
    private String PAY_BY_UNIONPAY_CARD;
    /**
     * The name, including its lowercase middle part and trailing digits, is matched verbatim
     * against the JSON key, so any edit to it changes which key is read.
     */
    private String DATA_FORMAT_enter_0915;
    private String HOME_REENTRY_PERMIT;
    private String WECHAT;
    private String PLEASE_ENTER_YOUR_NAME;
    private String UNBIND;
    private String NAME;
    // The JSON key contains a dot, so it is mapped explicitly
    @SerializedName("PROCESSING.PLEASE_WAIT_")
    private String _$PROCESSINGPLEASE_WAIT_253;
    /**
     * UNIONPAY, UNIONCLOUDPAY and PAY_BY_UNIONPAY_CARD are three unrelated keys; each field reads
     * only the key spelled like its own name, and none falls back to another when its own is
     * absent.
     */
    private String UNIONPAY;
    private String ADD_BANK_CARD;
    private String SECURITY_VERIFICATION;
    private String ARMY_ID_CARD;
    private String PAYMENT;
    /**
     * NETWORK_CONNECTION_ERROR and Network_Connection_Error further down differ only in case,
     * which Java and Gson both treat as different names, so they bind to two distinct JSON keys. A
     * payload {"NETWORK_CONNECTION_ERROR":"a","Network_Connection_Error":"b"} fills them with "a"
     * and "b", and one carrying only the uppercase key leaves the other null.
     */
    private String NETWORK_CONNECTION_ERROR;
    private String Do_you_confirm_untying_the_bank_card;
    /**
     * This field, You_have_not_added_your_card_yet and You_have_not_added_your_bank_card_yet are
     * three separate keys. A payload that supplies only one of them leaves the other two null, so
     * the getter a caller picks decides which text it sees.
     */
    private String You_haven_added_your_card_yet;
    private String POLICE_OFFICER_ID_CARD;
    private String Network_Connection_Error;
    /**
     * Values are stored as Gson's String adapter reads them: a JSON number such as 12 under this
     * key arrives as the text "12", while an object or array value under this or any other key
     * makes parsing fail with a syntax exception.
     */
    private String BALANCE;
    private String Processing_please_check_the_results_later;
    private String PROCESSING;
    private String UNIONCLOUDPAY;
    /**
     * The five lowercase fields from here to cancel bind to lowercase keys such as "credit_card".
     * Their getters capitalize the first letter (getCredit_card), but Gson ignores accessor names,
     * so the JSON key follows the field, not the getter.
     */
    private String credit_card;
    private String debit_card;
    private String hint;
    private String confirm;
    private String cancel;

    /**
     * Accessors can be renamed or removed without affecting parsing, because binding goes through
     * the field itself; renaming the field instead changes the key it reads.
     */
    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    /**
     * Returns null when the payload had no "PAYMENT" key or gave it a JSON null, so callers that
     * place this text into a view or format it need a fallback.
     */
    public String getPAYMENT() {
        return PAYMENT;
    }

    public void setPAYMENT(String PAYMENT) {
        this.PAYMENT = PAYMENT;
    }

    public String getBIND_SUCCESSFULLY() {
        return BIND_SUCCESSFULLY;
    }

    public void setBIND_SUCCESSFULLY(String BIND_SUCCESSFULLY) {
        this.BIND_SUCCESSFULLY = BIND_SUCCESSFULLY;
    }

    /**
     * This accessor pair sits above the field it uses; Java resolves field names from anywhere in
     * the class body, and Gson's mapping does not depend on where in the class a field is
     * declared.
     */
    public String getSWITCH_UNIONPAY_CARD() {
        return SWITCH_UNIONPAY_CARD;
    }

    public void setSWITCH_UNIONPAY_CARD(String SWITCH_UNIONPAY_CARD) {
        this.SWITCH_UNIONPAY_CARD = SWITCH_UNIONPAY_CARD;
    }

    private String SWITCH_UNIONPAY_CARD;

    public String getPROCESSING() {
        return PROCESSING;
    }

    public void setPROCESSING(String PROCESSING) {
        this.PROCESSING = PROCESSING;
    }

    /**
     * Distinct from You_have_not_added_your_card_yet declared later: the extra "bank_" makes it a
     * different JSON key with its own value.
     */
    public String getYou_have_not_added_your_bank_card_yet() {
        return You_have_not_added_your_bank_card_yet;
    }

    public void setYou_have_not_added_your_bank_card_yet(String You_have_not_added_your_bank_card_yet) {
        this.You_have_not_added_your_bank_card_yet = You_have_not_added_your_bank_card_yet;
    }

    private String You_have_not_added_your_bank_card_yet;
    private String PLEASE_ENTER_THE_VALID_CVN;

    public String getPLEASE_ENTER_THE_VALID_CVN() {
        return PLEASE_ENTER_THE_VALID_CVN;
    }

    public void setPLEASE_ENTER_THE_VALID_CVN(String PLEASE_ENTER_THE_VALID_CVN) {
        this.PLEASE_ENTER_THE_VALID_CVN = PLEASE_ENTER_THE_VALID_CVN;
    }

    public String getPHONE_NO() {
        return PHONE_NO;
    }

    public void setPHONE_NO(String PHONE_NO) {
        this.PHONE_NO = PHONE_NO;
    }

    /**
     * PHONE_NO and the lowercase phone field declared further down are two different keys by case
     * and spelling; filling one never fills the other, and getPhone reads only the lowercase one.
     */
    private String PHONE_NO;
    private String SECURITY_CODE;

    public String getSECURITY_CODE() {
        return SECURITY_CODE;
    }

    public void setSECURITY_CODE(String SECURITY_CODE) {
        this.SECURITY_CODE = SECURITY_CODE;
    }

    public String getThe_correct_payment_method_is_not_passed_in_please_refer_to_the_document() {
        return The_correct_payment_method_is_not_passed_in_please_refer_to_the_document;
    }

    public void setThe_correct_payment_method_is_not_passed_in_please_refer_to_the_document(String The_correct_payment_method_is_not_passed_in_please_refer_to_the_document) {
        this.The_correct_payment_method_is_not_passed_in_please_refer_to_the_document = The_correct_payment_method_is_not_passed_in_please_refer_to_the_document;
    }

    /**
     * Long keys are stored like short ones. The whole name, underscores included, must appear as
     * the JSON key, so this text is picked up only when the payload uses exactly this spelling.
     */
    private String The_correct_payment_method_is_not_passed_in_please_refer_to_the_document;

    public String getLoading_in() {
        return Loading_in;
    }

    public void setLoading_in(String Loading_in) {
        this.Loading_in = Loading_in;
    }

    private String Loading_in;

    public String getThe_verification_code_has_been_sent() {
        return The_verification_code_has_been_sent;
    }

    public void setThe_verification_code_has_been_sent(String The_verification_code_has_been_sent) {
        this.The_verification_code_has_been_sent = The_verification_code_has_been_sent;
    }

    private String The_verification_code_has_been_sent;
    private String PLEASE_SELECT_ID_TYPE;

    public String getPLEASE_SELECT_ID_TYPE() {
        return PLEASE_SELECT_ID_TYPE;
    }

    public void setPLEASE_SELECT_ID_TYPE(String PLEASE_SELECT_ID_TYPE) {
        this.PLEASE_SELECT_ID_TYPE = PLEASE_SELECT_ID_TYPE;
    }

    public String getIDENTITY_VERIFICATION_VERIFY_YOUR_IDENTITY_BY_ENTERING_PAYMENT_PASSWORD() {
        return IDENTITY_VERIFICATION_VERIFY_YOUR_IDENTITY_BY_ENTERING_PAYMENT_PASSWORD;
    }

    public void setIDENTITY_VERIFICATION_VERIFY_YOUR_IDENTITY_BY_ENTERING_PAYMENT_PASSWORD(String IDENTITY_VERIFICATION_VERIFY_YOUR_IDENTITY_BY_ENTERING_PAYMENT_PASSWORD) {
        this.IDENTITY_VERIFICATION_VERIFY_YOUR_IDENTITY_BY_ENTERING_PAYMENT_PASSWORD = IDENTITY_VERIFICATION_VERIFY_YOUR_IDENTITY_BY_ENTERING_PAYMENT_PASSWORD;
    }

    private String IDENTITY_VERIFICATION_VERIFY_YOUR_IDENTITY_BY_ENTERING_PAYMENT_PASSWORD;

    private String SELECTE_PAYMENT_METHOD;
    private String FOR_EXAMPLE;
    private String RESET_OTP;
    /**
     * The bean stores only wording; nothing in this class checks a phone number, card number, CVN
     * or expiry date, so it plays no part in validating what a user types.
     */
    private String PLEASE_ENTER_AN_11DIGIT_PHONE_NUMBER;
    private String Close;
    private String ENTER_BANK_CARD_NO;
    private String EXPIRATION_DATE;
    private String Unbundling_success;
    private String ALIPAY;
    private String AND_MORE_BANK_CARD;
    private String AND_MORE_PAYMENT_METHODS;
    private String CARD_NO;
    private String CLICK_HERE_TO_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT;
    private String CONFIRM_AND_PAY;
    private String ENTER_THE_CODE;
    /**
     * EXPIRATION_DATE_1 is a key of its own, separate from EXPIRATION_DATE. The suffix is part of
     * the name, so both can hold different text at once and neither falls back to the other.
     */
    private String EXPIRATION_DATE_1;
    private String FORGOT_PASSWORD;
    private String HONG_KONG;
    private String ID_CARD;
    private String ID_TYPE;
    private String INCORRECT_OTP;
    private String MACAO;
    private String MAINLAND_CHINA;
    private String MALAYSIA;
    /**
     * The digits and mixed case in this name are matched as written. The value is whatever string
     * the payload holds and is never parsed as a date here.
     */
    private String MM_YY_card_positive_validity_such_as_08_08;
    private String MY_WALLET;
    private String NEXT;
    private String NO_MORE_BANK_CARD;
    private String ORDER_NO;
    private String OTP_EXPIRATION;
    private String PASSWORD;
    private String PASSWORD_WAS_SUCCESSFULLY_CREATED;
    private String PLEASE_ADD_A_BANK_CARD;
    private String PLEASE_ADD_PAYMENT_METHOD;
    private String PLEASE_CONFIRM_PASSWORD;
    private String PLEASE_ENTER_AN_8DIGIT_PHONE_NUMBER;
    private String PLEASE_ENTER_BANK_ACCOUNT_RESERVATION_PHONE_NO;
    private String PLEASE_ENTER_CVN;
    private String PLEASE_ENTER_EXPIRY_DAY;
    private String PLEASE_ENTER_ONE_TIME_PIN;
    private String PLEASE_ENTER_OTP;
    private String PLEASE_ENTER_THE_VALID_EXPIRATION_DATE;
    private String PLEASE_ENTER_YOUR_CARD_NUMBER;
    private String PLEASE_ENTER_YOUR_ID_NUMBER;
    /**
     * This field and the two agreement fields on the next lines (PLEASE_READ_ and PLS_READ_) are
     * three independent keys. A payload may fill any subset of them, and each getter returns only
     * its own.
     */
    private String PLEASE_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT;
    private String PLEASE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT;
    private String PLEASE_SELECT_PAYMENT_METHOD;
    private String PLEASE_SET_NEW_PASSWORD;
    private String PLS_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT;
    private String Password_input_is_inconsistent;
    private String Please_enter_the_correct_CVN;
    private String Please_enter_the_correct_card_number;
    private String Please_enter_the_correct_expiry_date;
    private String Please_enter_the_correct_identification_number;
    private String REQUEST_OTP;
    private String SINGAPORE;
    /**
     * Every field in this bean is a String, so this holds only label text; no remaining-time
     * number is kept here.
     */
    private String TIME_REMAINING;
    private String Three_digits_on_the_back_of_the_card_such_as_888;
    private String User_cancels_payment_midway;
    /**
     * The double underscore in the middle of this name is part of the key; collapsing it to one
     * would bind the field to a different JSON key.
     */
    private String YOUR_PAYMENT_METHOD_HAS_BEEN_DECLINED__PLEASE_CLICK_BILLING_INFO_AND_UPDATE_YOUR_PAYMENT_INFORMATION;
    private String You_have_not_added_your_card_yet;
    /**
     * The trailing underscore is part of the key as well, and the accessors getSecurity_center_
     * and setSecurity_center_ keep it in their names.
     */
    private String security_center_;

    public String getENTER_BANK_CARD_NO() {
        return ENTER_BANK_CARD_NO;
    }

    public void setENTER_BANK_CARD_NO(String ENTER_BANK_CARD_NO) {
        this.ENTER_BANK_CARD_NO = ENTER_BANK_CARD_NO;
    }

    public String getUnbundling_success() {
        return Unbundling_success;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the
     * unqualified name on the left refers to the field. If the parameter were renamed to match the
     * field exactly, the assignment would target the parameter and the field would stay unchanged.
     */
    public void setUnbundling_success(String unbundling_success) {
        Unbundling_success = unbundling_success;
    }

    public String getUNBIND() {
        return UNBIND;
    }

    public void setUNBIND(String UNBIND) {
        this.UNBIND = UNBIND;
    }

    public String getSECURITY_VERIFICATION() {
        return SECURITY_VERIFICATION;
    }

    public void setSECURITY_VERIFICATION(String SECURITY_VERIFICATION) {
        this.SECURITY_VERIFICATION = SECURITY_VERIFICATION;
    }

    public String getApplePay() {
        return ApplePay;
    }

    /**
     * Same pattern as setUnbundling_success: the lowercase parameter applePay keeps the bare
     * ApplePay on the left pointing at the field.
     */
    public void setApplePay(String applePay) {
        ApplePay = applePay;
    }

    public String getDo_you_confirm_untying_the_bank_card() {
        return Do_you_confirm_untying_the_bank_card;
    }

    public void setDo_you_confirm_untying_the_bank_card(String do_you_confirm_untying_the_bank_card) {
        Do_you_confirm_untying_the_bank_card = do_you_confirm_untying_the_bank_card;
    }

    public String getFOR_EXAMPLE() {
        return FOR_EXAMPLE;
    }

    public void setFOR_EXAMPLE(String FOR_EXAMPLE) {
        this.FOR_EXAMPLE = FOR_EXAMPLE;
    }

    public String getPLEASE_ENTER_AN_11DIGIT_PHONE_NUMBER() {
        return PLEASE_ENTER_AN_11DIGIT_PHONE_NUMBER;
    }

    public void setPLEASE_ENTER_AN_11DIGIT_PHONE_NUMBER(String PLEASE_ENTER_AN_11DIGIT_PHONE_NUMBER) {
        this.PLEASE_ENTER_AN_11DIGIT_PHONE_NUMBER = PLEASE_ENTER_AN_11DIGIT_PHONE_NUMBER;
    }

    public String getDebit_card() {
        return debit_card;
    }

    public void setDebit_card(String debit_card) {
        this.debit_card = debit_card;
    }

    public String getDATA_FORMAT_enter_0915() {
        return DATA_FORMAT_enter_0915;
    }

    public void setDATA_FORMAT_enter_0915(String DATA_FORMAT_enter_0915) {
        this.DATA_FORMAT_enter_0915 = DATA_FORMAT_enter_0915;
    }

    public String getYou_have_not_added_your_card_yet() {
        return You_have_not_added_your_card_yet;
    }

    public void setYou_have_not_added_your_card_yet(String you_have_not_added_your_card_yet) {
        You_have_not_added_your_card_yet = you_have_not_added_your_card_yet;
    }

    public String getEXPIRATION_DATE() {
        return EXPIRATION_DATE;
    }

    public void setEXPIRATION_DATE(String EXPIRATION_DATE) {
        this.EXPIRATION_DATE = EXPIRATION_DATE;
    }

    public String getADD_BANK_CARD() {
        return ADD_BANK_CARD;
    }

    public void setADD_BANK_CARD(String ADD_BANK_CARD) {
        this.ADD_BANK_CARD = ADD_BANK_CARD;
    }

    /**
     * Returns the value for the all-uppercase key only. It does not consult
     * Network_Connection_Error when this one is null, so a payload that sends only the mixed-case
     * key makes this getter return null.
     */
    public String getNETWORK_CONNECTION_ERROR() {
        return NETWORK_CONNECTION_ERROR;
    }

    public void setNETWORK_CONNECTION_ERROR(String NETWORK_CONNECTION_ERROR) {
        this.NETWORK_CONNECTION_ERROR = NETWORK_CONNECTION_ERROR;
    }

    public String getPAY_BY_UNIONPAY_CARD() {
        return PAY_BY_UNIONPAY_CARD;
    }

    public void setPAY_BY_UNIONPAY_CARD(String PAY_BY_UNIONPAY_CARD) {
        this.PAY_BY_UNIONPAY_CARD = PAY_BY_UNIONPAY_CARD;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String phone;

    public String getSELECTE_PAYMENT_METHOD() {
        return SELECTE_PAYMENT_METHOD;
    }

    public void setSELECTE_PAYMENT_METHOD(String SELECTE_PAYMENT_METHOD) {
        this.SELECTE_PAYMENT_METHOD = SELECTE_PAYMENT_METHOD;
    }

    public String getRESET_OTP() {
        return RESET_OTP;
    }

    public void setRESET_OTP(String RESET_OTP) {
        this.RESET_OTP = RESET_OTP;
    }

    public String getClose() {
        return Close;
    }

    /**
     * The assignment reaches the field only because close and Close are different identifiers;
     * writing this.Close would keep it correct even if the parameter were renamed.
     */
    public void setClose(String close) {
        Close = close;
    }

    public String getNetwork_Connection_Error() {
        return Network_Connection_Error;
    }

    public void setNetwork_Connection_Error(String Network_Connection_Error) {
        this.Network_Connection_Error = Network_Connection_Error;
    }

    public String getPASSPORT() {
        return PASSPORT;
    }

    public void setPASSPORT(String PASSPORT) {
        this.PASSPORT = PASSPORT;
    }

    public String getID_NO() {
        return ID_NO;
    }

    public void setID_NO(String ID_NO) {
        this.ID_NO = ID_NO;
    }

    public String getUNIONCLOUDPAY() {
        return UNIONCLOUDPAY;
    }

    public void setUNIONCLOUDPAY(String UNIONCLOUDPAY) {
        this.UNIONCLOUDPAY = UNIONCLOUDPAY;
    }

    public String getWECHAT() {
        return WECHAT;
    }

    public void setWECHAT(String WECHAT) {
        this.WECHAT = WECHAT;
    }

    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }

    public String getPLEASE_SET_NEW_PASSWORD() {
        return PLEASE_SET_NEW_PASSWORD;
    }

    public void setPLEASE_SET_NEW_PASSWORD(String PLEASE_SET_NEW_PASSWORD) {
        this.PLEASE_SET_NEW_PASSWORD = PLEASE_SET_NEW_PASSWORD;
    }

    public String getPLEASE_ENTER_YOUR_ID_NUMBER() {
        return PLEASE_ENTER_YOUR_ID_NUMBER;
    }

    public void setPLEASE_ENTER_YOUR_ID_NUMBER(String PLEASE_ENTER_YOUR_ID_NUMBER) {
        this.PLEASE_ENTER_YOUR_ID_NUMBER = PLEASE_ENTER_YOUR_ID_NUMBER;
    }

    public String getYOUR_PAYMENT_METHOD_HAS_BEEN_DECLINED__PLEASE_CLICK_BILLING_INFO_AND_UPDATE_YOUR_PAYMENT_INFORMATION() {
        return YOUR_PAYMENT_METHOD_HAS_BEEN_DECLINED__PLEASE_CLICK_BILLING_INFO_AND_UPDATE_YOUR_PAYMENT_INFORMATION;
    }

    public void setYOUR_PAYMENT_METHOD_HAS_BEEN_DECLINED__PLEASE_CLICK_BILLING_INFO_AND_UPDATE_YOUR_PAYMENT_INFORMATION(String YOUR_PAYMENT_METHOD_HAS_BEEN_DECLINED__PLEASE_CLICK_BILLING_INFO_AND_UPDATE_YOUR_PAYMENT_INFORMATION) {
        this.YOUR_PAYMENT_METHOD_HAS_BEEN_DECLINED__PLEASE_CLICK_BILLING_INFO_AND_UPDATE_YOUR_PAYMENT_INFORMATION = YOUR_PAYMENT_METHOD_HAS_BEEN_DECLINED__PLEASE_CLICK_BILLING_INFO_AND_UPDATE_YOUR_PAYMENT_INFORMATION;
    }

    public String getPassword_input_is_inconsistent() {
        return Password_input_is_inconsistent;
    }

    public void setPassword_input_is_inconsistent(String Password_input_is_inconsistent) {
        this.Password_input_is_inconsistent = Password_input_is_inconsistent;
    }

    public String getPLEASE_ENTER_CVN() {
        return PLEASE_ENTER_CVN;
    }

    public void setPLEASE_ENTER_CVN(String PLEASE_ENTER_CVN) {
        this.PLEASE_ENTER_CVN = PLEASE_ENTER_CVN;
    }

    /**
     * Separate from PROCESSING and from the annotated processing field: three keys, three values,
     * and a null in one is not filled from the others.
     */
    public String getProcessing_please_check_the_results_later() {
        return Processing_please_check_the_results_later;
    }

    public void setProcessing_please_check_the_results_later(String Processing_please_check_the_results_later) {
        this.Processing_please_check_the_results_later = Processing_please_check_the_results_later;
    }

    public String getUser_cancels_payment_midway() {
        return User_cancels_payment_midway;
    }

    public void setUser_cancels_payment_midway(String User_cancels_payment_midway) {
        this.User_cancels_payment_midway = User_cancels_payment_midway;
    }

    public String getPLEASE_ADD_PAYMENT_METHOD() {
        return PLEASE_ADD_PAYMENT_METHOD;
    }

    public void setPLEASE_ADD_PAYMENT_METHOD(String PLEASE_ADD_PAYMENT_METHOD) {
        this.PLEASE_ADD_PAYMENT_METHOD = PLEASE_ADD_PAYMENT_METHOD;
    }

    public String getPlease_enter_the_correct_CVN() {
        return Please_enter_the_correct_CVN;
    }

    public void setPlease_enter_the_correct_CVN(String Please_enter_the_correct_CVN) {
        this.Please_enter_the_correct_CVN = Please_enter_the_correct_CVN;
    }

    public String getPlease_enter_the_correct_card_number() {
        return Please_enter_the_correct_card_number;
    }

    public void setPlease_enter_the_correct_card_number(String Please_enter_the_correct_card_number) {
        this.Please_enter_the_correct_card_number = Please_enter_the_correct_card_number;
    }

    public String getHOME_REENTRY_PERMIT() {
        return HOME_REENTRY_PERMIT;
    }

    public void setHOME_REENTRY_PERMIT(String HOME_REENTRY_PERMIT) {
        this.HOME_REENTRY_PERMIT = HOME_REENTRY_PERMIT;
    }

    public String getAND_MORE_BANK_CARD() {
        return AND_MORE_BANK_CARD;
    }

    public void setAND_MORE_BANK_CARD(String AND_MORE_BANK_CARD) {
        this.AND_MORE_BANK_CARD = AND_MORE_BANK_CARD;
    }

    public String getPlease_enter_the_correct_identification_number() {
        return Please_enter_the_correct_identification_number;
    }

    public void setPlease_enter_the_correct_identification_number(String Please_enter_the_correct_identification_number) {
        this.Please_enter_the_correct_identification_number = Please_enter_the_correct_identification_number;
    }

    public String getNO_MORE_BANK_CARD() {
        return NO_MORE_BANK_CARD;
    }

    public void setNO_MORE_BANK_CARD(String NO_MORE_BANK_CARD) {
        this.NO_MORE_BANK_CARD = NO_MORE_BANK_CARD;
    }

    public String getSINGAPORE() {
        return SINGAPORE;
    }

    public void setSINGAPORE(String SINGAPORE) {
        this.SINGAPORE = SINGAPORE;
    }

    public String getPLEASE_ENTER_AN_8DIGIT_PHONE_NUMBER() {
        return PLEASE_ENTER_AN_8DIGIT_PHONE_NUMBER;
    }

    public void setPLEASE_ENTER_AN_8DIGIT_PHONE_NUMBER(String PLEASE_ENTER_AN_8DIGIT_PHONE_NUMBER) {
        this.PLEASE_ENTER_AN_8DIGIT_PHONE_NUMBER = PLEASE_ENTER_AN_8DIGIT_PHONE_NUMBER;
    }

    public String getMAINLAND_CHINA() {
        return MAINLAND_CHINA;
    }

    public void setMAINLAND_CHINA(String MAINLAND_CHINA) {
        this.MAINLAND_CHINA = MAINLAND_CHINA;
    }

    public String getPLEASE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT() {
        return PLEASE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT;
    }

    public void setPLEASE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT(String PLEASE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT) {
        this.PLEASE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT = PLEASE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT;
    }

    public String getINCORRECT_OTP() {
        return INCORRECT_OTP;
    }

    public void setINCORRECT_OTP(String INCORRECT_OTP) {
        this.INCORRECT_OTP = INCORRECT_OTP;
    }

    public String getPLEASE_SELECT_PAYMENT_METHOD() {
        return PLEASE_SELECT_PAYMENT_METHOD;
    }

    public void setPLEASE_SELECT_PAYMENT_METHOD(String PLEASE_SELECT_PAYMENT_METHOD) {
        this.PLEASE_SELECT_PAYMENT_METHOD = PLEASE_SELECT_PAYMENT_METHOD;
    }

    public String getPLEASE_ENTER_YOUR_CARD_NUMBER() {
        return PLEASE_ENTER_YOUR_CARD_NUMBER;
    }

    public void setPLEASE_ENTER_YOUR_CARD_NUMBER(String PLEASE_ENTER_YOUR_CARD_NUMBER) {
        this.PLEASE_ENTER_YOUR_CARD_NUMBER = PLEASE_ENTER_YOUR_CARD_NUMBER;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getCredit_card() {
        return credit_card;
    }

    public void setCredit_card(String credit_card) {
        this.credit_card = credit_card;
    }

    public String getCLICK_HERE_TO_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT() {
        return CLICK_HERE_TO_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT;
    }

    public void setCLICK_HERE_TO_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT(String CLICK_HERE_TO_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT) {
        this.CLICK_HERE_TO_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT = CLICK_HERE_TO_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT;
    }

    public String getALIPAY() {
        return ALIPAY;
    }

    public void setALIPAY(String ALIPAY) {
        this.ALIPAY = ALIPAY;
    }

    public String getPLEASE_ENTER_EXPIRY_DAY() {
        return PLEASE_ENTER_EXPIRY_DAY;
    }

    public void setPLEASE_ENTER_EXPIRY_DAY(String PLEASE_ENTER_EXPIRY_DAY) {
        this.PLEASE_ENTER_EXPIRY_DAY = PLEASE_ENTER_EXPIRY_DAY;
    }

    public String getCARD_NO() {
        return CARD_NO;
    }

    public void setCARD_NO(String CARD_NO) {
        this.CARD_NO = CARD_NO;
    }

    public String getUNIONPAY() {
        return UNIONPAY;
    }

    public void setUNIONPAY(String UNIONPAY) {
        this.UNIONPAY = UNIONPAY;
    }

    public String getAND_MORE_PAYMENT_METHODS() {
        return AND_MORE_PAYMENT_METHODS;
    }

    public void setAND_MORE_PAYMENT_METHODS(String AND_MORE_PAYMENT_METHODS) {
        this.AND_MORE_PAYMENT_METHODS = AND_MORE_PAYMENT_METHODS;
    }

    public String getThree_digits_on_the_back_of_the_card_such_as_888() {
        return Three_digits_on_the_back_of_the_card_such_as_888;
    }

    public void setThree_digits_on_the_back_of_the_card_such_as_888(String Three_digits_on_the_back_of_the_card_such_as_888) {
        this.Three_digits_on_the_back_of_the_card_such_as_888 = Three_digits_on_the_back_of_the_card_such_as_888;
    }

    public String getPLEASE_ENTER_THE_VALID_EXPIRATION_DATE() {
        return PLEASE_ENTER_THE_VALID_EXPIRATION_DATE;
    }

    public void setPLEASE_ENTER_THE_VALID_EXPIRATION_DATE(String PLEASE_ENTER_THE_VALID_EXPIRATION_DATE) {
        this.PLEASE_ENTER_THE_VALID_EXPIRATION_DATE = PLEASE_ENTER_THE_VALID_EXPIRATION_DATE;
    }

    public String getTIME_REMAINING() {
        return TIME_REMAINING;
    }

    public void setTIME_REMAINING(String TIME_REMAINING) {
        this.TIME_REMAINING = TIME_REMAINING;
    }

    public String getTo_successfully() {
        return To_successfully;
    }

    public void setTo_successfully(String To_successfully) {
        this.To_successfully = To_successfully;
    }

    public String getYou_haven_added_your_card_yet() {
        return You_haven_added_your_card_yet;
    }

    public void setYou_haven_added_your_card_yet(String You_haven_added_your_card_yet) {
        this.You_haven_added_your_card_yet = You_haven_added_your_card_yet;
    }

    public String getENTER_THE_CODE() {
        return ENTER_THE_CODE;
    }

    public void setENTER_THE_CODE(String ENTER_THE_CODE) {
        this.ENTER_THE_CODE = ENTER_THE_CODE;
    }

    public String getORDER_CONFIRMATION() {
        return ORDER_CONFIRMATION;
    }

    public void setORDER_CONFIRMATION(String ORDER_CONFIRMATION) {
        this.ORDER_CONFIRMATION = ORDER_CONFIRMATION;
    }

    public String getPLEASE_ENTER_YOUR_NAME() {
        return PLEASE_ENTER_YOUR_NAME;
    }

    public void setPLEASE_ENTER_YOUR_NAME(String PLEASE_ENTER_YOUR_NAME) {
        this.PLEASE_ENTER_YOUR_NAME = PLEASE_ENTER_YOUR_NAME;
    }

    public String getHONG_KONG() {
        return HONG_KONG;
    }

    public void setHONG_KONG(String HONG_KONG) {
        this.HONG_KONG = HONG_KONG;
    }

    public String getPLS_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT() {
        return PLS_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT;
    }

    public void setPLS_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT(String PLS_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT) {
        this.PLS_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT = PLS_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT;
    }

    public String getMY_WALLET() {
        return MY_WALLET;
    }

    public void setMY_WALLET(String MY_WALLET) {
        this.MY_WALLET = MY_WALLET;
    }

    public String getMALAYSIA() {
        return MALAYSIA;
    }

    public void setMALAYSIA(String MALAYSIA) {
        this.MALAYSIA = MALAYSIA;
    }

    public String getPLEASE_ENTER_OTP() {
        return PLEASE_ENTER_OTP;
    }

    public void setPLEASE_ENTER_OTP(String PLEASE_ENTER_OTP) {
        this.PLEASE_ENTER_OTP = PLEASE_ENTER_OTP;
    }

    public String get_$PROCESSINGPLEASE_WAIT_253() {
        return _$PROCESSINGPLEASE_WAIT_253;
    }

    /**
     * The parameter name drops the leading underscore, and the this. qualifier makes the field the
     * target regardless of how the parameter is spelled.
     */
    public void set_$PROCESSINGPLEASE_WAIT_253(String $PROCESSINGPLEASE_WAIT_253) {
        this._$PROCESSINGPLEASE_WAIT_253 = $PROCESSINGPLEASE_WAIT_253;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPASSWORD_WAS_SUCCESSFULLY_CREATED() {
        return PASSWORD_WAS_SUCCESSFULLY_CREATED;
    }

    public void setPASSWORD_WAS_SUCCESSFULLY_CREATED(String PASSWORD_WAS_SUCCESSFULLY_CREATED) {
        this.PASSWORD_WAS_SUCCESSFULLY_CREATED = PASSWORD_WAS_SUCCESSFULLY_CREATED;
    }

    public String getOTP_EXPIRATION() {
        return OTP_EXPIRATION;
    }

    public void setOTP_EXPIRATION(String OTP_EXPIRATION) {
        this.OTP_EXPIRATION = OTP_EXPIRATION;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getID_CARD() {
        return ID_CARD;
    }

    public void setID_CARD(String ID_CARD) {
        this.ID_CARD = ID_CARD;
    }

    public String getMM_YY_card_positive_validity_such_as_08_08() {
        return MM_YY_card_positive_validity_such_as_08_08;
    }

    public void setMM_YY_card_positive_validity_such_as_08_08(String MM_YY_card_positive_validity_such_as_08_08) {
        this.MM_YY_card_positive_validity_such_as_08_08 = MM_YY_card_positive_validity_such_as_08_08;
    }

    public String getMACAO() {
        return MACAO;
    }

    public void setMACAO(String MACAO) {
        this.MACAO = MACAO;
    }

    public String getARMY_ID_CARD() {
        return ARMY_ID_CARD;
    }

    public void setARMY_ID_CARD(String ARMY_ID_CARD) {
        this.ARMY_ID_CARD = ARMY_ID_CARD;
    }

    public String getEXPIRATION_DATE_1() {
        return EXPIRATION_DATE_1;
    }

    public void setEXPIRATION_DATE_1(String EXPIRATION_DATE_1) {
        this.EXPIRATION_DATE_1 = EXPIRATION_DATE_1;
    }

    public String getID_TYPE() {
        return ID_TYPE;
    }

    public void setID_TYPE(String ID_TYPE) {
        this.ID_TYPE = ID_TYPE;
    }

    /**
     * REQUEST_OTP, RESET_OTP, INCORRECT_OTP and OTP_EXPIRATION are four unrelated keys; this
     * getter returns only the first and is null when the payload lacks it.
     */
    public String getREQUEST_OTP() {
        return REQUEST_OTP;
    }

    public void setREQUEST_OTP(String REQUEST_OTP) {
        this.REQUEST_OTP = REQUEST_OTP;
    }

    public String getPOLICE_OFFICER_ID_CARD() {
        return POLICE_OFFICER_ID_CARD;
    }

    public void setPOLICE_OFFICER_ID_CARD(String POLICE_OFFICER_ID_CARD) {
        this.POLICE_OFFICER_ID_CARD = POLICE_OFFICER_ID_CARD;
    }

    /**
     * PLEASE_ENTER_ONE_TIME_PIN and PLEASE_ENTER_OTP are separate keys with separate fields, so a
     * payload that fills one still leaves the other null.
     */
    public String getPLEASE_ENTER_ONE_TIME_PIN() {
        return PLEASE_ENTER_ONE_TIME_PIN;
    }

    public void setPLEASE_ENTER_ONE_TIME_PIN(String PLEASE_ENTER_ONE_TIME_PIN) {
        this.PLEASE_ENTER_ONE_TIME_PIN = PLEASE_ENTER_ONE_TIME_PIN;
    }

    public String getPlease_enter_the_correct_expiry_date() {
        return Please_enter_the_correct_expiry_date;
    }

    public void setPlease_enter_the_correct_expiry_date(String Please_enter_the_correct_expiry_date) {
        this.Please_enter_the_correct_expiry_date = Please_enter_the_correct_expiry_date;
    }

    public String getSecurity_center_() {
        return security_center_;
    }

    public void setSecurity_center_(String security_center_) {
        this.security_center_ = security_center_;
    }

    public String getNEXT() {
        return NEXT;
    }

    public void setNEXT(String NEXT) {
        this.NEXT = NEXT;
    }

    public String getCONFIRM_AND_PAY() {
        return CONFIRM_AND_PAY;
    }

    public void setCONFIRM_AND_PAY(String CONFIRM_AND_PAY) {
        this.CONFIRM_AND_PAY = CONFIRM_AND_PAY;
    }

    public String getFORGOT_PASSWORD() {
        return FORGOT_PASSWORD;
    }

    public void setFORGOT_PASSWORD(String FORGOT_PASSWORD) {
        this.FORGOT_PASSWORD = FORGOT_PASSWORD;
    }

    public String getPLEASE_ADD_A_BANK_CARD() {
        return PLEASE_ADD_A_BANK_CARD;
    }

    public void setPLEASE_ADD_A_BANK_CARD(String PLEASE_ADD_A_BANK_CARD) {
        this.PLEASE_ADD_A_BANK_CARD = PLEASE_ADD_A_BANK_CARD;
    }

    public String getPLEASE_ENTER_BANK_ACCOUNT_RESERVATION_PHONE_NO() {
        return PLEASE_ENTER_BANK_ACCOUNT_RESERVATION_PHONE_NO;
    }

    public void setPLEASE_ENTER_BANK_ACCOUNT_RESERVATION_PHONE_NO(String PLEASE_ENTER_BANK_ACCOUNT_RESERVATION_PHONE_NO) {
        this.PLEASE_ENTER_BANK_ACCOUNT_RESERVATION_PHONE_NO = PLEASE_ENTER_BANK_ACCOUNT_RESERVATION_PHONE_NO;
    }

    public String getPLEASE_CONFIRM_PASSWORD() {
        return PLEASE_CONFIRM_PASSWORD;
    }

    public void setPLEASE_CONFIRM_PASSWORD(String PLEASE_CONFIRM_PASSWORD) {
        this.PLEASE_CONFIRM_PASSWORD = PLEASE_CONFIRM_PASSWORD;
    }

    public String getPLEASE_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT() {
        return PLEASE_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT;
    }

    public void setPLEASE_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT(String PLEASE_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT) {
        this.PLEASE_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT = PLEASE_INDICATE_THAT_YOU_HAVE_READ_AND_AGREE_TO_THE_PAYMENT_AGREEMENT_BEFORE_INITIATING_PAYMENT;
    }

    /**
     * When Gson writes this bean back to JSON, fields that are still null are left out unless the
     * Gson instance enables serializeNulls. A round trip therefore keeps only the keys that had
     * values.
     */
    public String getCANCEL_PAYMENT() {
        return CANCEL_PAYMENT;
    }

    public void setCANCEL_PAYMENT(String CANCEL_PAYMENT) {
        this.CANCEL_PAYMENT = CANCEL_PAYMENT;
    }

    /**
     * A field added to the class needs an accessor pair like this one only if code outside reads
     * or writes it, since Gson fills and reads fields without going through accessors.
     */
    public String getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(String BALANCE) {
        this.BALANCE = BALANCE;
    }

}
