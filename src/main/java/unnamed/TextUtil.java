/*
 * String helpers for URL encoding, digit checks, padding, masking phone numbers and names, number
 * formatting, and turning URL spans in a TextView into taps that open an in-app page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 文本工具类
 */

public class TextUtil {


    public static String urlEncode(String str) {
        String rst = null;
        try {
            // Form encoding turns spaces into "+"; null is returned only if the charset is
            // unsupported, and a null input throws.
            rst = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rst;
    }

    public static String urlDecode(String str) {
        String rst = null;
        try {
            // Decoding turns "+" back into spaces and throws IllegalArgumentException on a
            // malformed % escape.
            rst = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rst;
    }

    public static boolean isAllDigits(String str) {
        // An empty string returns true; Character.isDigit also accepts non-ASCII digits, and null
        // throws.
        int idx = str.length();
        while (--idx >= 0) {
            if (!Character.isDigit(str.charAt(idx))) {
                return false;
            }
        }
        return true;
    }

    public static String padLeft(String str, int len, char fill) {
        str = str.trim();
        // Trimming comes before the length check, so padLeft(" 42", 5, '0') gives "00042".
        if (str.length() > len) {
            throw new IllegalArgumentException("string's length greater than len");
        }

        StringBuilder sb = new StringBuilder(len);
        int left = len - str.length();
        while (left-- > 0) {
            sb.append(fill);
        }
        sb.append(str);
        return sb.toString();
    }

    public static String maskPhone(String phone) {
        if (!isBlank(phone)) {
            int len = phone.length();
            // 6 -> 1开头，屏蔽4个字符
            // 7 -> 1开头，屏蔽4个字符
            // 8 -> 2开头，屏蔽4个字符
            // 9 -> 2开头，屏蔽4个字符
            // 10 -> 3开头，屏蔽4个字符
            // 11 -> 3开头，屏蔽4个字符
            if (len >= 6 && len <= 11) {
                // Each pattern spans the whole string and replaces four digits after a prefix, so
                // "13812345678" becomes "138****5678"; if the leading characters are not digits
                // nothing matches and the input comes back unchanged, as it does for other
                // lengths.
                switch (len) {
                    case 6:
                        phone = phone.replaceAll("(\\d{1})\\d{4}(\\w{1})", "$1****$2");
                        break;
                    case 7:
                        phone = phone.replaceAll("(\\d{1})\\d{4}(\\w{2})", "$1****$2");
                        break;
                    case 8:
                        phone = phone.replaceAll("(\\d{2})\\d{4}(\\w{2})", "$1****$2");
                        break;
                    case 9:
                        phone = phone.replaceAll("(\\d{2})\\d{4}(\\w{3})", "$1****$2");
                        break;
                    case 10:
                        phone = phone.replaceAll("(\\d{3})\\d{4}(\\w{3})", "$1****$2");
                        break;
                    case 11:
                        phone = phone.replaceAll("(\\d{3})\\d{4}(\\w{4})", "$1****$2");
                        break;
                    default:
                        break;
                }
            }
        }
        return phone;
    }

    public static String maskAllButFirst(String str) {
        if (!isBlank(str)) {
            int len = str.length();
            String substr = str.substring(1, len);
            // Any string of two or more characters collapses to its first character plus one "*",
            // so "Alice" becomes "A*"; a single character is returned as is.
            return substr.isEmpty() ? str : str.substring(0, 1) + "*";
        }
        return str;
    }

    public static boolean isBlank(String s) {
        // Null, empty and whitespace-only strings all count as blank.
        if (s != null) {
            int len = s.length();
            if (len != 0) {
                for (int i = 0; i < len; ++i) {
                    if (!Character.isWhitespace(s.charAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static String encodeUtf8(String msg) {
        String re = "";
        if (msg != null && !msg.equals("")) {
            try {
                // Bytes are taken in the platform charset and read back as UTF-8 before form
                // encoding; null, empty input or any exception yields "".
                String info = new String(msg.getBytes(), "UTF-8");
                re = URLEncoder.encode(info, "UTF-8");
            } catch (Exception e) {
            }
        }
        return re;
    }


    public static void linkifyUrls(Context context, TextView textView) {
        // This movement method lets the TextView pass taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence seq = textView.getText();
        if (seq instanceof Spannable) {
            int end = seq.length();
            Spannable sp = (Spannable) seq;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(seq);
            // clearSpans strips every span from the copy, styling included, so only the
            // replacement spans remain at the original ranges; text that is not Spannable is left
            // as is.
            style.clearSpans();
            for (URLSpan span : urlSpans) {
                LocalUrlSpan localSpan = new LocalUrlSpan(span.getURL(), context);
                style.setSpan(localSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }


    static class LocalUrlSpan extends ClickableSpan {
        private Context context;
        private String url;

        LocalUrlSpan(String url, Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // A tap opens a fixed activity class and passes the URL as the "to_path" extra; an
            // empty URL does nothing.
            if (!TextUtils.isEmpty(url)) {

                Intent intent = new Intent();
                intent.setClassName(context, "com.melneria.smallbee.ui.activity.LocalWebVActivity");
                intent.putExtra("to_path", url);
                context.startActivity(intent);

            }
        }
    }

    public static String formatNumber(double num) {
        // Whole values print without a decimal part, so 3.0 gives "3" and 3.5 gives "3.5"; values
        // beyond int range fail the check, so 1e10 prints "1.0E10".
        if ((int) num == num) {
            return String.valueOf((int) num);
        } else {
            return String.valueOf(num);
        }
    }
}
