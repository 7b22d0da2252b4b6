/*
 * Static helpers for an Android app: reading an integer manifest meta-data entry, hashing request
 * parameters into signatures, building GET URLs, saving a bitmap as a JPEG on external storage and
 * opening a fixed package's store listing. Every signing method joins map entries in the map's own
 * iteration order, so a TreeMap gives key-sorted input and a repeatable digest. md5 and sha256
 * produce lowercase hex, which the signing methods upper-case where their names say so.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AppUtils {

    /**
     * 获取 AndroidManifest.xml 中元数据信息
     */
    public static int getMetaDataInt(Context context, String key) {
        // Stays -1 when the lookup or a null meta-data bundle throws; a key absent from an
        // existing bundle yields Bundle.getInt's default of 0 instead.
        int value = -1;
        try {
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo;
            applicationInfo = packageManager.getApplicationInfo(context
                    .getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            value = metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取 MD5 大写签名
     * @param paramSignTemp   // 请求参数
     * @param key             // 密钥
     */
    public static String signMd5Upper(Map<String, String> paramSignTemp, String key) {
        StringBuilder sb = new StringBuilder();
        // Only the values are joined, with no keys or separators, and the key goes last; for {a=1,
        // b=2} and key "k" the hashed string is "12k".
        for (String param: paramSignTemp.values()) {
            sb.append(param);
        }
        sb.append(key);
        String signStr = sb.toString();
        String oauthSign = md5(signStr).toUpperCase(Locale.getDefault());
        return oauthSign;
    }

    /**
     * 获取 64 小写字符的签名
     * @param paramSignTemp   // 请求参数
     * @param key             // 密钥
     */
    public static String sign(Map<String, String> paramSignTemp, String key) {
        return signOptionalUpper(paramSignTemp, key, false);
    }

    /**
     * Same value-then-key concatenation as signMd5Upper but hashed with SHA-256, giving 64 hex
     * characters, lowercase unless upper is true.
     */
    public static String signOptionalUpper(Map<String, String> paramSignTemp, String key, boolean upper) {
        StringBuilder sb = new StringBuilder();
        for (String param: paramSignTemp.values()) {
            sb.append(param);
        }
        sb.append(key);
        String signStr = sb.toString();
        final String oauthSign;
        if (upper) {
            oauthSign = sha256(signStr).toUpperCase();
        } else {
            oauthSign = sha256(signStr);
        }
        return oauthSign;
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            String result = toHex(digest);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes each digest byte as two lowercase hex digits, high nibble first; the & 0xf masks drop
     * the sign bits, so byte -1 becomes "ff" and byte 10 becomes "0a", 32 characters for MD5.
     */
    private static String toHex(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest.digest()) {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString();
    }

    public static String sha256(String input){
        StringBuilder sb = new StringBuilder();
        byte[] bytes = input.getBytes();
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] sha256Bytes = messageDigest.digest(bytes);
            for( byte b : sha256Bytes) {
                // %02x pads each byte to two digits, so byte 5 gives "05" and the 32-byte digest
                // gives 64 characters.
                sb.append(String.format("%02x", b));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // 不支持该算法时返回 null
        }
        return result;
    }

    public static String getLubanImageDir() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        // mkdirs returns true only when it created the folder, so the .nomedia entry is made only
        // on that first call, and it is made as a directory.
        if (file.mkdirs()) {
            if (!new File(path + ".nomedia").exists()) new File(path + ".nomedia").mkdirs();
        }
        return path;
    }

    // bmp -> 压缩结果 JPEG
    public static String saveBitmapAsJpeg(Bitmap bitmap, String filename) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100/*质量*/, baos);

        // The encoded bytes are written by ImageFileWriter.saveToFile into the getLubanImageDir
        // folder, and the path of the file it returns is passed back.
        return ImageFileWriter.saveToFile(baos.toByteArray(), getLubanImageDir(), filename).getPath();
    }

    /**
     * GET 请求 拼接 URL
     */
    public static String buildUrl(String baseUrl, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The question mark is added even with no parameters, so a null or empty map yields
        // baseUrl followed by "?".
        sb.append(baseUrl + "?");
        if (params != null && params.size() > 0) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                sb.append(key).append("=").append(value).append("&");
            }
        }
        String url;
        // Drops the one trailing ampersand; for params {a=1, b="", c=3} the result is baseUrl +
        // "?a=1&c=3", since empty values skip their key.
        if (sb.toString().endsWith("&")) {
            url = sb.substring(0, sb.length() - 1);
        } else {
            url = sb.toString();
        }
        return url;
    }

    /**
     * 生成 MD5 大写签名
     */
    public static String buildSignature(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Builds "k1=v1&k2=v2" in iteration order; a null value still writes its key as "k=", and
        // other values are trimmed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append('=');
            if (entry.getValue() != null) {
                sb.append(AppUtils.trimOrEmpty(entry.getValue()));
            }
            first = false;
        }
        // The key is appended bare after an ampersand; for {a=" 1 ", b=null} and key "s" the
        // hashed string is "a=1&b=&s".
        StringBuilder signBuffer = sb.append("&" + key);
        String sign = AppUtils.md5(signBuffer.toString()).toUpperCase(Locale.getDefault());
        return sign;
    }

    public static String trimOrEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    @SuppressLint("NewApi")
    public static void goToGooglePlay(Context mContext) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // First tries the market URI limited to the store app's package, so it resolves only
            // if that app is installed.
            intent.setData(Uri.parse("market://details?id=com.melneria.smallbee"));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                // Falls back to the web listing for the same package, which a browser can resolve;
                // if nothing resolves, a string resource is shown as a toast.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                        + "com.melneria.smallbee"));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtil2.showShort(mContext.getResources().getString(
                            2131690221));
                }
            }
        } catch (ActivityNotFoundException anfe) {
            // startActivity can still throw after resolving; the user then sees a different string
            // resource as a toast.
            Log.e("GoToGooglePlay", "GoogleMarket Intent not found");
            ToastUtil2.showShort(mContext.getResources().getString(
                    2131690222));
        }
    }
}
