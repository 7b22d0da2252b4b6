/*
 * Converts money between whole cents and two-decimal strings of the main unit. Formatting divides
 * by 100 and prints with pattern 0.00; parsing multiplies by 100 and rounds to an int.
 */
package unnamed;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class AmountUtils {
    public static String formatCents(int cents){
        DecimalFormat df = new DecimalFormat("0.00");
        // Float division, e.g. 1234 cents gives 12.34, printed "12.34".
        float f = cents/100.0f;
        return df.format(f);
    }

    public static String formatCentsString(String number){
        DecimalFormat df = new DecimalFormat("0.00");

        if(TextUtils.isEmpty(number)){
            // Null or empty input prints "0.00"; non-numeric text makes Float.valueOf throw
            // NumberFormatException.
            return df.format(Float.valueOf("0"));
        }else{
            return df.format(Float.valueOf(number)/100.0f);
        }
    }

    public static int toCents(double yuan){
        return Integer.valueOf((int) Math.round(yuan * 100));
    }


    public static int yuanStringToCents(String amount) {
        int result;

        if (TextUtils.isEmpty(amount)) {
            result = 0;
        } else if (amount.indexOf(".") != -1) {
            double res = Double.valueOf(amount) * 100;
            // If res lands just above a whole number, its fraction rounds to 0.0 and the long cast
            // truncates; if just below, e.g. fraction 0.99999, it rounds to 1.0 and Math.round
            // lifts it to the next whole cent.
            double n = res % 1;
            n = roundDouble(n, 2, BigDecimal.ROUND_HALF_UP);
            if (n == 0.0) {
                result =Integer.valueOf(String.valueOf((long) res));
            } else {
                result = (int) Math.round(res);
            }
        } else {
            // With no decimal point the text must be an integer, e.g. "5" gives 500.
            result = Integer.valueOf(amount) * 100;
        }

        return result;
    }

    public static double roundDouble(double d, int scale, int mode){
        BigDecimal bd = new BigDecimal(d);
        return bd.setScale(scale, mode).doubleValue();
    }
}
