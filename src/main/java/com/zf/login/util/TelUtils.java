package com.zf.login.util;

import java.util.regex.Pattern;

/**
 * The phone and e-mail checks of the sign-in screens.
 */
public class TelUtils {
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern HK_PHONE = Pattern.compile("^([5-9]\\d{7}|0?9\\d{8})$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** A mainland China mobile number: 11 digits starting 13 to 19. */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }

    /** A Hong Kong number (8 digits starting 5 to 9) or a Taiwan mobile (9 digits starting 9, or 10 starting 09). */
    public static boolean isHKPhoneLegal(String phone) {
        return phone != null && HK_PHONE.matcher(phone).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
