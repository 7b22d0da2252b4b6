/*
 * Builds request signatures by joining parameters with a key string and hashing with MD5 into
 * uppercase hex; sign uses key=value& pairs, and signValues uses bare values plus a fixed salt.
 * Bytes come from the platform default charset, and pairs follow the map's iteration order, so the
 * same map ordering is needed on both ends.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 签名工具
 */

public class SignUtil {
    public static String sign(Map<String, String> mapParamters, String signStr) {
        String buffer;

        StringBuilder sb = new StringBuilder(1024);
        if (mapParamters != null && mapParamters.size() > 0) {
            Set<String> keys = mapParamters.keySet();
            // Empty or null values are skipped, so {a=1, b=""} with signStr "k" hashes "a=1&k".
            for (String key : keys) {
                String value = mapParamters.get(key);
                if(TextUtils.isEmpty(value)){
                    continue;
                }
                sb.append(key).append("=").append(value).append("&");
            }
        }
        sb.append(signStr);
        buffer = sb.toString();

        Logger.debug("buffer:" + buffer);
        String signmessage = md5(buffer);
        signmessage = signmessage.toUpperCase(Locale.getDefault());
        return signmessage;
    }

    private static String sha256Hex(String message) {
        StringBuilder sBuilder = new StringBuilder();
        String apiOperation = null;

        byte[] bytes = message.getBytes();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

            byte[] digest = messageDigest.digest(bytes);

            for (byte aDigest : digest) {
                // %02x zero-pads each byte to two lowercase hex digits; null is returned if
                // SHA-256 is unavailable.
                sBuilder.append(String.format("%02x", aDigest));
            }


            apiOperation = sBuilder.toString();
        } catch (NoSuchAlgorithmException e) {

        }
        return apiOperation;
    }

    public static String signValues(Map<String, String> mapParamters, String signStr) {
        StringBuilder sb = new StringBuilder(1024);

        // Unlike sign, keys are ignored and empty values are kept; a null value is appended as the
        // text "null", and a null map throws NullPointerException.
        for (String value : mapParamters.values()) {
            sb.append(value);
        }
        sb.append(signStr);

        String buffer = sb.toString();

        String signmessage = md5Salted(buffer);
        signmessage = signmessage.toUpperCase(Locale.getDefault());
        return signmessage;
    }


    public static String md5(String line) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(line.getBytes());

            return digestToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null is returned only if MD5 is unavailable; otherwise the result is 32 lowercase hex
        // characters.
        return null;
    }


    public static String md5Salted(String line) {
        MessageDigest digest;
        try {

            // A fixed suffix is appended before hashing, and the result comes back uppercase, so
            // the caller's second uppercase changes nothing.
            line = line + "YOUR_SIGN_SALT";
            digest = MessageDigest.getInstance("MD5");
            digest.update(line.getBytes());

            String digestStr = digestToHex(digest);
            return digestStr.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String digestToHex(MessageDigest digest, String extra) {
        StringBuilder reStr = new StringBuilder();
        byte[] byteData = digest.digest();
        for (byte byteDatum : byteData) {
            // The mask drops sign extension: byte 0xAB is -85, shifting gives 0xFFFFFFFA, masking
            // leaves 0xA, and the pair prints as "ab".
            reStr.append(Integer.toHexString((byteDatum >> 4) & 0xf));
            reStr.append(Integer.toHexString(byteDatum & 0xf));
        }
        // The extra text follows the hex digits unchanged.
        reStr.append(extra);
        return reStr.toString();
    }


    private static String digestToHex(MessageDigest digest) {
        StringBuilder reStr = new StringBuilder();
        byte[] byteData = digest.digest();
        for (byte byteDatum : byteData) {
            reStr.append(Integer.toHexString((byteDatum >> 4) & 0xf));
            reStr.append(Integer.toHexString(byteDatum & 0xf));
        }
        return reStr.toString();
    }
}
