/*
 * Display helpers for card numbers and amounts: shrinking the decimals, masking all but the last
 * four digits, grouping digits in fours, and live formatting of an EditText so typed digits get a
 * space after every four. The live formatter is a TextWatcher whose three callbacks share state:
 * beforeTextChanged records the old length and space count, onTextChanged copies the new text and
 * decides whether to reformat, and afterTextChanged rebuilds the text with spaces and moves the
 * cursor.
 */
package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.widget.EditText;

public class CardFormatUtils {


    public static SpannableString decimalSmallSpan(String content){
        SpannableString span = new SpannableString(content);
        if (content.contains(".")){
            // Text from the first decimal point to the end, the point included, is drawn at 60%
            // size, e.g. ".50" in "12.50".
            span.setSpan(new RelativeSizeSpan(0.6f), content.indexOf("."), content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); }
        return span;
    }


    public static String maskCardNumber(String number){
        // Longer than four chars becomes a fixed mask plus the last four, e.g. "1234567812345678"
        // gives "**** **** **** 5678"; four chars or fewer are returned unchanged, and null
        // throws.
        if (number.length() > 4){
            String last4Card = number.substring(number.length() - 4, number.length());
            String bankCardStr = "**** **** **** ";
            number = bankCardStr + last4Card;
        }
        return number;
    }


    public static String groupCardNumber(String cardNo){
        if (TextUtils.isEmpty(cardNo))
            return "";

        // Each four digits not at the end get a trailing space, e.g. "1234567890" becomes "1234
        // 5678 90" and "12345678" becomes "1234 5678" with no trailing space.
        return cardNo.replaceAll("\\d{4}(?!$)", "$0 ");
    }

    public static void attachCardNumberFormatter(EditText et){
        // The 27-character limit counts the inserted spaces as well as digits.
        et.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(27)});
        et.addTextChangedListener(new TextWatcher() {
            char separator = ' ';
            int previousLength = 0;
            int currentLength = 0;
            boolean isFormat = false;
            int cursorPosition = 0;
            private StringBuffer buff = new StringBuffer();
            int sep_count = 0;
            private CharSequence cs;
            private char[] tempChar;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.length();
                if (buff.length() > 0) {
                    buff.delete(0, buff.length());
                }
                // Spaces before the edit are counted so the cursor shift can be computed as spaces
                // added minus spaces already there.
                sep_count = 0;
                for(int i=0;i<s.length();i++){
                    //统计原文本中的空格数量
                    if(s.charAt(i) == separator){
                        sep_count++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int s_count) {
                currentLength = s.length();
                buff.append(s.toString());

                // isFormat toggles because et.setText in afterTextChanged runs this watcher again,
                // and that nested pass flips it back to false and skips formatting. Texts of three
                // chars or fewer, and edits that keep the length, are not reformatted.
                if (currentLength != previousLength && currentLength > 3) {
                    isFormat = !isFormat;
                } else {
                    isFormat = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormat) {
                    cursorPosition = et.getSelectionEnd();

                    // Strips every space so the digits can be regrouped from scratch.
                    for(int i = 0; i < buff.length(); ){
                        if (buff.charAt(i) == separator) {
                            buff.deleteCharAt(i);
                            continue;
                        }
                        i++;
                    }

                    int temp_s = 0;

                    // 每4位数字后插入空格
                    for (int i = 0; i < buff.length(); i++) {
                        // Indexes 4, 9, 14, 19 and 24 are where a space falls once earlier spaces
                        // are in: "123456789" becomes "1234 5678 9". The loop rereads
                        // buff.length(), so each insert extends it.
                        if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {
                            buff.insert(i, separator);
                            temp_s += 1;
                        }
                    }

                    //重置光标位置
                    if(temp_s > sep_count){
                        cursorPosition += (temp_s - sep_count);
                    }

                    tempChar = new char[buff.length()];
                    buff.getChars(0, buff.length(), tempChar, 0);
                    String str = buff.toString();
                    // Clamped so setSelection always gets an index inside the new text.
                    if (cursorPosition > str.length()) {
                        cursorPosition = str.length();
                    } else if(cursorPosition < 0){
                        cursorPosition = 0;
                    }
                    et.setText(str);
                    Editable etable = et.getText();
                    Selection.setSelection(etable, cursorPosition);
                    isFormat = false;
                }
            }
        });
    }
}
