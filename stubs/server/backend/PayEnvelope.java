/*
 * Backend stand-in (not part of the app): the pay gateway's envelope, as unnamed.RequestSigner writes and
 * reads it. Request {service, merId, sdkVersion, version, encryptData, signData}: encryptData is the
 * business JSON, AES/ECB/PKCS5 with the 16-character aesKey, Base64; signData is the lower-case MD5 hex
 * of the sorted non-empty "k=v" pairs of the other five fields joined by "&" (RequestSigner.signParams,
 * quirks kept), plus "&key=" + md5 key. Answer {code, message, data}: data is the AES of the answer JSON
 * when code is "200".
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class PayEnvelope {
    static final String[] SIGNED = {"service", "merId", "sdkVersion", "version", "encryptData"};

    private PayEnvelope() {
    }

    /** RequestSigner.signParams: a value that is empty is left out, but the "&" rule looks at the index. */
    static String sign(JsonObject envelope, String md5Key) {
        List<String> keys = new ArrayList<>();
        Collections.addAll(keys, SIGNED);
        Collections.sort(keys);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String v = PayGateway.str(envelope, keys.get(i));
            if (v.isEmpty()) {
                continue;
            }
            result.append(keys.get(i)).append('=').append(v);
            if (i != keys.size() - 1) {
                result.append('&');
            }
        }
        return MemberService.md5(result + "&key=" + md5Key);
    }

    static String encrypt(String json, String aesKey) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** The clear text, or null when it does not decrypt with this key. */
    static String decrypt(String data, String aesKey) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, Object> answer(String code, String message, String data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }
}
