/*
 * Backend stand-in: the captcha, SMS and mail codes it "sends". Each code is printed and kept here,
 * where a test reads it with Codes.last(key).
 */
package backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Codes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> SENT = new ConcurrentHashMap<>();

    private Codes() {
    }

    /** Makes a code of the given number of digits for key (a phone, mail or captcha key) and keeps it. */
    public static String send(String key, int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(RANDOM.nextInt(10));
        }
        SENT.put(key, code.toString());
        System.out.println("[backend] code for " + key + ": " + code);
        return code.toString();
    }

    /** The last code made for key, or null. */
    public static String last(String key) {
        return SENT.get(key);
    }

    /** True when code is the one last sent for key. */
    public static boolean check(String key, String code) {
        return code != null && code.equals(SENT.get(key));
    }

    static void clear() {
        SENT.clear();
    }
}
