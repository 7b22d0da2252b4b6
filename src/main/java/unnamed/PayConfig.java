/*
 * Collects string keys for stored values and intent extras, the result code that the launching
 * activity sets, mutable gateway address fields, and a helper that makes order numbers. It holds
 * only constants, static fields and one static method, so nothing needs setting up or calling in
 * any order.
 */
package unnamed;

import java.util.Random;

/**
 * 配置类，主要配置接口地址和包名
 */

public class PayConfig{
    public static final String COUNTRY_CODE_KEY = "countryCode";
    public static final String REGISTER_COUNTRY_CODE_KEY = "registerCountryCode";
    public static final String REGISTER_MOBILE_KEY = "registerMobile";
    public static final String SDK_VERSION_KEY = "sdkVersion";
    public static final String PARAMS_MAP_JSON_KEY = "params_map_json";
    
    
    public static final String IS_USER_KEY="isUser";
    public static final String IS_SET_PWD_KEY="issetpwd";
    public static final String LANGUAGE_KEY = "language";
    public static final String PHONE_SYSTEM_KEY = "phoneSystem";
    public static final String VERSION_KEY = "version";
    public static final String ORDER_NO_KEY = "orderNo";
    public static final String AMOUNT_KEY = "amount";
    public static final String SERVICE_KEY = "service";
    public static final String TIME_EXPIRE_KEY = "timeExpire";
    public static final String SUB_APP_ID_KEY = "subAppid";
    public static final String MER_ID_KEY = "merId";
    public static final String MD5_KEY = "md5";
    public static final String AES_KEY_KEY = "aesKey";
    /**
     * Holds the same string as MD5_KEY, so both names address one entry in any map or bundle.
     */
    public static final String MD5_SIGN_KEY = "md5";
    public static final String RE_TOKEN_KEY = "reToken";
    public static final String PHONE_NO_KEY = "phone_no";
    public static final String ORDER_ID_KEY= "orderId";

    public static final String BANK_TYPE_BEAN_JSON_KEY = "bank_type_bean_json";

    /*
    返回
     */
    public static final String ZF_CALLBACK_CODE_KEY = "zfcallbackCode";
    /**
     * PayLauncher writes the message extra only on failure, and the request JSON extra on every
     * outcome.
     */
    public static final String ZF_CALLBACK_MESSAGE_KEY = "zfcallbackmessage";
    public static final String ZF_REQUEST_JSON_KEY = "zfrequestjson";
    public static final String SDK_REQUEST_PARAMS_KEY="skd_request_params";
    public static final String ZF_AES_KEY_KEY = "zfaeskey";

    /*
    业务标识
     */
    public static final String ENTRY_TYPE_KEY = "entry_type";//业务关键字



    /**
     * PayLauncher passes this as the resultCode to setResult for success, failure and cancel
     * alike, so the receiver must read the code extra to tell the outcomes apart.
     */
    public static final int PAY_RESULT_CODE = 100;//支付结果
    public static final int PAY_RESULT_NONE = 0;
    public static final int DELAY_MILLIS=1000;
    public static String ZDGROUP_NAME="zdgroup_zfpay";


    public static final String MORE_LANGUAGE_KEY = "more_language";
    public static String ZFPAY_NET_NAME="zfpay_net";
    /**
     * Not final, so code can reassign the gateway address at runtime; BACKUP_URL starts with the
     * same value.
     */
    public static String BASE_URL="http://203.0.113.10:8087/pay-gateway";
    public static String BACKUP_URL="http://203.0.113.10:8087/pay-gateway";



    /**
     * 生成订单号
     */
    public static String generateOrderNo(){
        // Appends 12 random digits from 0 to 9, so the result is always 12 characters long and may
        // start with 0, for example 042917360558. No check guards against repeating an earlier
        // number.
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 12; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }





}
