/*
 * Static string helpers for display: masking names and card numbers, mapping order status codes to
 * Chinese labels, left padding, grouping digits by four, and printing whole numbers without a
 * trailing ".0".
 */
package unnamed;

import android.text.TextUtils;

public class StringFormatter {

    public static String maskName(String name){
        if (TextUtils.isEmpty(name)){
            return "";
        }
        // One char gives "张***"; longer names keep first and last, e.g. "张三丰" gives "张***丰", so
        // the middle's length is hidden.
        if (name.length() == 1){
            return name + "***";
        }else{
            return name.substring(0, 1) + "***" + name.substring(name.length() - 1, name.length());
        }
    }

    public static String maskBankCard(String cardNo){
        if (TextUtils.isEmpty(cardNo)){
            return "";
        }else if (cardNo.length() > 6){
            return new StringBuffer().append(cardNo.substring(0, 6)).append("********").append(cardNo.substring(cardNo.length() - 4, cardNo.length())).toString();
        }
        return cardNo;
    }

    public static String getStatusText(int state){
        String text = "";
        // Unknown codes yield ""; several codes share one label.
        switch (state){
            case 101:
                text = "待付款";
                break;
            case 102:
                text = "用户取消";
                break;
            case 103:
                text = "系统取消";
                break;
            case 104:
                text = "支付确认中";
                break;
            case 109:
                text = "待付款";
                break;
            case 201:
                text = "待发货";
                break;
            case 202:
                text = "申请退款";
                break;
            case 203:
                text = "已退款";
                break;
            case 204:
                text = "退款失败";
                break;
            case 209:
                text = "退款中";
                break;
            case 301:
                text = "待收货";
                break;
            case 401:
                text = "已完成";
                break;
            case 402:
                text = "已完成";
                break;
            case 409:
                text = "已完成";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * 左补字符，右对齐
     */
    public static String padLeft(String string, int num, char ch) {

        // Trims first, then throws if the text is still longer than num; e.g. ("42", 5, '0') gives
        // "00042".
        string = string.trim();

        if (string.length() > num) {
            throw new IllegalArgumentException("string's length greater than len");
        }

        StringBuilder stringBuilder = new StringBuilder(num);

        for (int i = num - string.length(); i > 0; i--) {
            stringBuilder.append(ch);
        }
        stringBuilder.append(string);

        return stringBuilder.toString();
    }

    public static String addSpaceEvery4(String cardNo){
        String formatted = "";
        if (TextUtils.isEmpty(cardNo)){
            return formatted;
        }
        char[] chars = cardNo.toCharArray();
        for (int i = 0; i < chars.length; i ++){
            // Inserts a space before every 4th char after the first; e.g. "1234567890" gives "1234
            // 5678 90".
            if (i % 4 == 0 && i > 0){
                formatted += " ";
            }
            formatted += chars[i];
        }
        return formatted;
    }

    /**
     * 整数就显示整数，小数就显示小数
     */
    public static String formatNumber(double number){
        // The int cast drops the fraction, so 3.0 gives "3" and 2.5 gives "2.5"; values outside
        // int range never equal their cast and print in double form.
        int intNumber = (int) number;
        if (number == intNumber){
            return String.valueOf(intNumber);
        } else {
            return String.valueOf(number);
        }
    }
}
