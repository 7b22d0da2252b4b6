/*
 * Turns an Alipay resultStatus string into a number or into a message for the user, and both
 * methods accept null.
 */
package com.zf.zfpay.alipay;

/**
 * Alipay's result statuses other than success (9000) and cancel (6001).
 */
public class ResultCode {

    /** The status as a number; -1 when there is none. */
    public static int getIntCodeByString(String status) {
        // "9000" gives 9000, while null, "" or "90a0" gives -1, so -1 also stands for any status
        // that is not a plain integer.
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    public static String getTextByCode(String status) {
        if (status == null) {
            return "Payment failed";
        }
        // Codes not listed here, 9000 and 6001 among them, fall to the default and read as a
        // failure, so callers must handle success and cancel before asking for this text.
        switch (status) {
            case "8000":
                return "Payment is being processed";
            case "4000":
                return "Payment failed";
            case "5000":
                return "Repeated request";
            case "6002":
                return "Network error";
            case "6004":
                return "Payment result unknown";
            default:
                return "Payment failed";
        }
    }
}
