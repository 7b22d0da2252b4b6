/*
 * Builds signed, encrypted request bodies for the SDK and decrypts their responses.
 * buildSignedRequest encrypts the payload with the request's AES key, signs the sorted non-empty
 * fields with an MD5 of key=value pairs plus a shared key, and returns the fields and signature as
 * JSON. decryptResponse reads code, message and data from a response and decrypts data only when
 * code is "200". One instance is shared through a holder class loaded on first use.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zf.zfpay.bean.SDKRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner {

    private static final String SUCCESS_CODE = "200";

    private RequestSigner() {
    }

    public static RequestSigner getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the message for other codes, the decrypted data on success (null if decryption
     * fails), and a fixed failure text when the response is not valid JSON.
     */
    public String decryptResponse(String response, String aesKey){
        String result = "";

        try{
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            result = jsonObject.optString("message");
            // optString turns a numeric 200 into "200", so both number and string codes match.
            if (SUCCESS_CODE.equals(code)) {
                result = AesUtils.decryptAes(jsonObject.optString("data"), aesKey);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            result = "数据解密失败";
        }

        return result;
    }

    public  String buildSignedRequest(SDKRequest params, String data){
        if (params == null) {
            // A null params becomes an empty request; fields that stay empty are skipped when
            // signing.
            params = new SDKRequest();
        }

        // HTML escaping is off so characters such as = in Base64 values are written literally
        // rather than as unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String encryptData = AesUtils.encryptAes(data, params.getAesKey());
        Map<String, String> retMap = new HashMap<>();
        retMap.put("service",      params.getService());
        retMap.put("merId",        params.getMerId());
        retMap.put("sdkVersion",   params.getSdkVersion());
        retMap.put("version",      params.getVersion());
        retMap.put("encryptData",  encryptData);
        // The signature covers the five fields; signData is added only to the second map, so it is
        // not part of what is signed.
        String signdata = signParams(retMap, params.getMd5());

        Map<String,String> retMap1 = new HashMap<>();
        retMap1.put("service",      params.getService());
        retMap1.put("merId",        params.getMerId());
        retMap1.put("sdkVersion",   params.getSdkVersion());
        retMap1.put("version",      params.getVersion());
        retMap1.put("encryptData",  encryptData);
        retMap1.put("signData",     signdata);

        return gson.toJson(retMap1);
    }

    private String signParams(Map<String, String> paramMap, String key) {
        String result = "";
        List enList = new ArrayList(paramMap.keySet());
        // 对key键值按字典升序排序
        Collections.sort(enList);

        for (int i = 0; i < enList.size(); i++) {
            String k = (String) enList.get(i);
            String v = paramMap.get(k);
            if (TextUtils.isEmpty(v)) {
                continue;
            }
            // Puts & only between pairs, never before the first one.
            if (!TextUtils.isEmpty(result)) {
                result = result + "&";
            }
            result = result + k + "=" + v;
        }
        String signStr = result + "&key=" + key;

        return md5Hex(signStr);
    }

    private String md5Hex(String signStr) {
        if (TextUtils.isEmpty(signStr)) {
            return "";
        }
        StringBuilder md5code = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, UTF-8 on Android.
            byte[] enY = md.digest(signStr.getBytes());
            for (byte b : enY) {
                // & 0xFF drops sign extension so each byte yields 00..ff; with the zero padding
                // the result is 32 lowercase hex digits.
                String i = Integer.toHexString(b & 0xFF);
                if (i.length() == 1) {
                    i = "0" + i;
                }
                md5code.append(i);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5code.toString();

    }

    /**
     * The JVM initializes this holder only on the first getInstance call, so the instance is
     * created lazily and once.
     */
    static class SingletonHolder {
        private static RequestSigner INSTANCE = new RequestSigner();

        private SingletonHolder() {
        }
    }
}
