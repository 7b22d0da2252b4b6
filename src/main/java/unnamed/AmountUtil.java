/*
 * Null-tolerant helpers for display strings and amounts: selectText picks a value or a fallback
 * and can cut it to 8 characters, the positive-amount checks accept only plain digit strings, and
 * formatMoney renders two decimals, optionally converting from fen.
 */
package unnamed;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class AmountUtil {
    public static String selectText(String value, String drfaultVal, boolean needSub) {
        String retval;
        if (needSub) {
            // Truncation keeps the first 8 characters, so "123456789" becomes "12345678"; the
            // default value is never truncated.
            retval = TextUtils.isEmpty(value) ? (TextUtils.isEmpty(drfaultVal) ? "" : drfaultVal) : (value.length() > 8 ? value.substring(0, 8) : value);
        } else {
            retval = TextUtils.isEmpty(value) ? (TextUtils.isEmpty(drfaultVal) ? "" : drfaultVal) : value;
        }
        return retval;
    }

    public static String selectText(String value, String defVal) {
        return selectText(value, defVal, false);
    }

    public static String selectText(String value) {
        return selectText(value, "", false);
    }

    public static double parseAmountOrZero(String amount) {
        double amt = 0;
        if (!TextUtils.isEmpty(amount) && TextUtils.isDigitsOnly(amount)) {
            // Integer.valueOf throws NumberFormatException for digit strings beyond int range,
            // such as "3000000000"; "0" and anything with a sign or decimal point give 0.
            if (Integer.valueOf(amount) > 0) {
                amt = Double.valueOf(amount);
            }
        }
        return amt;
    }

    public static String appendUnitIfPositive(String amount, String unit, String defVal) {
        String amt = defVal;
        if (!TextUtils.isEmpty(amount) && TextUtils.isDigitsOnly(amount)) {
            if (Integer.valueOf(amount) > 0) {
                // For amount "5" and unit "kg" this returns "5kg"; non-positive or non-digit input
                // returns defVal.
                amt = String.valueOf(amount + unit);
            }
        }
        return amt;
    }

    public static String formatMoney(String amount) {
        return formatMoney(amount, false);
    }

    /**
     * @param amount
     * @param isFen  true if the amount is given in fen and has to be divided by 100
     * @return
     */
    public static String formatMoney(String amount, boolean isFen) {
        // Empty input falls back to "0" and gives "0.00"; with isFen, "1234" becomes "12.34";
        // non-numeric text throws NumberFormatException.
        return new DecimalFormat("#0.00").format(Double.valueOf(AmountUtil.selectText(amount, "0")) / (isFen ? 100 : 1));
    }
}
