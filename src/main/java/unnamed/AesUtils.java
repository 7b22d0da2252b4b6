/*
 * Symmetric AES helpers that turn a UTF-8 string into Base64 ciphertext and back, using a
 * 16-character key taken directly as raw key bytes, plus conversion between byte arrays and
 * uppercase hex strings. Both cipher methods catch every exception, log it and return null, so
 * callers must treat null as failure. Encryption and decryption use the same transformation string
 * and build the key the same way, so text produced by encryptAes can be read by decryptAes with
 * the same key.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Aes加密解密工具类
 */

public class AesUtils {

    /**
     * aes加密
     */
    public static String encryptAes(String content, String AESKey){
        String str = null;
        // The key is used as raw UTF-8 bytes, so non-ASCII characters change its byte length; any
        // length the cipher rejects makes init throw, which ends in a null result.
        if (AESKey == null || AESKey.length() != 16) {
            return str;
        }
        try{
            byte[] raw = AESKey.getBytes("utf-8");
            SecretKeySpec key = new SecretKeySpec(raw, "AES"); //选择加密算法
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//“算法/模式/补码方式”
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A null content throws here inside the try block and also yields null.
            byte[] result = cipher.doFinal(content.getBytes("utf-8"));
            // NO_WRAP keeps the Base64 on one line with no newline, matching the flag decryptAes
            // uses when decoding.
            str = Base64.encodeToString(result, Base64.NO_WRAP);


        }catch(Exception e){
            Log.e("AesUtils", "encryptAes failed", e);
        }
        return str;
    }

    /**
     * aes解密
     */
    public static String decryptAes(String content , String AESKey) {
        String str = null;
        // The key length is not checked here; a key of a byte length the cipher rejects fails at
        // init and is caught below.
        if (AESKey == null) {
            return str;
        }
        try{
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            secureRandom.setSeed(AESKey.getBytes());
            kgen.init(128, secureRandom);
            SecretKey secretKey = kgen.generateKey();
            byte[] enCodeFormat = secretKey.getEncoded();

            byte[] raw = AESKey.getBytes("utf-8");
            SecretKeySpec key = new SecretKeySpec(raw, "AES"); //选择加密算法
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//“算法/模式/补码方式”
            cipher.init(Cipher.DECRYPT_MODE, key);

            // Bad Base64, a wrong key or a padding mismatch all throw here and leave str null.
            byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            str = new String(result, "utf-8");

        }catch(Exception e){
            Log.e("AesUtils", "decryptAes failed", e);
        }
        return str;
    }

    //转为16进制
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes exactly two hex digits, so the result is twice the array length; e.g.
        // byte -1 becomes 255 and then "ff", and 10 becomes "0a", and the final uppercase gives
        // "FF" and "0A".
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed; adding 256 maps -128..-1 onto 128..255.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase();
    }

    //16进制转为byte
    public static byte[] hexToBytes(String hexString) {

        // An empty string returns null rather than an empty array; with an odd length the integer
        // division skips the last character, and non-hex characters make parseInt throw
        // NumberFormatException.
        if (hexString.length() < 1)
            return null;
        byte[] result = new byte[hexString.length()/2];
        for (int i = 0;i< hexString.length()/2; i++) {
            int high = Integer.parseInt(hexString.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hexString.substring(i*2+1, i*2+2), 16);
            // e.g. "0A" gives high 0 and low 10, so byte 10; values 128..255 wrap to negative
            // bytes in the cast, the reverse of bytesToHex.
            result[i] = (byte) (high * 16 + low);
        }
        return result;

    }

}
