/*
 * Static helpers that wire Android form widgets: watchers that enable a button only when every
 * listed field has non-blank text, check boxes that toggle a button or a numeric field's masking,
 * formatters that regroup digits with spaces as the user types, and a length cap where CJK chars
 * count double. Each helper attaches a listener and returns; all later work happens inside the
 * listener callbacks, which keep their own per-watcher state. Nothing runs until the widget's text
 * or check state first changes, so the initial button state is left to the caller.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melneria.common.view.EditTextWithDEL;

import java.lang.Character.UnicodeBlock;
import java.util.List;

/**
 * 输入帮助类
 *
 */
public class FormInputHelper {
    /**
     * Budget for limitMixedLength: each CJK char costs 2 and any other char 1, so 11 CJK chars or
     * 22 others fill it.
     */
    static final int MAX_LENGTH = 22;

    public static void setupButtonState(Context context, final List<EditText> list, final Button button) {
        // A null or empty list, or a null button, attaches nothing.
        if (list == null || list.size() == 0 || button == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            EditText editText = list.get(i);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    boolean isEnable = false;
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        EditText editText1 = list.get(i1);
                        // Whitespace-only text counts as empty; isEnable is true when at least one
                        // field is blank, and that case disables the button.
                        if (TextUtils.isEmpty(editText1.getText().toString().trim())) {
                            isEnable = true;
                        }
                    }
                    if (isEnable) {
                        button.setEnabled(false);
                        button.setBackground(context.getResources().getDrawable(R.drawable.btn_green_rect_enable));
                        button.setTextColor(context.getResources().getColor(R.color.white87));
                    } else {
                        button.setEnabled(true);
                        button.setBackground(context.getResources().getDrawable(R.drawable.btn_green_rect));
                        button.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }
    }

    public static void setupDelButtonState(Context context, final List<EditTextWithDEL> list, final Button button) {
        if (list == null || list.size() == 0 || button == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            EditText editText = list.get(i);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    boolean isEnable = false;
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        EditText editText1 = list.get(i1);
                        if (TextUtils.isEmpty(editText1.getText().toString().trim())) {
                            isEnable = true;
                        }
                    }
                    if (isEnable) {
                        button.setEnabled(false);
                        button.setBackground(context.getResources().getDrawable(R.drawable.btn_green_rect_enable));
                        button.setTextColor(context.getResources().getColor(R.color.colorButtonText));
                    } else {
                        button.setEnabled(true);
                        button.setBackground(context.getResources().getDrawable(R.drawable.btn_green_rect));
                        button.setTextColor(context.getResources().getColor(R.color.colorButtonText));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }
    }

    public static void bindCheckBoxToButton(Context context, CheckBox checkBox, Button button) {
        if (checkBox == null || button == null) {
            return;
        }
        // Checked enables the button and unchecked disables it; the button's state before the
        // first toggle is left untouched.
        checkBox.setOnCheckedChangeListener((compoundButton, check) -> {
            if (check){
                button.setEnabled(true);
                button.setBackground(context.getResources().getDrawable(R.drawable.btn_green_rect_enable));
                button.setTextColor(context.getResources().getColor(R.color.colorButtonText));
            }else{
                button.setEnabled(false);
                button.setBackground(context.getResources().getDrawable(R.drawable.btn_green_rect));
                button.setTextColor(context.getResources().getColor(R.color.colorButtonText));
            }
        });
    }

    public static void bindPasswordToggle(CheckBox checkBox, EditText editText){
        if (checkBox == null || editText == null) {
            return;
        }
        checkBox.setOnCheckedChangeListener((compoundButton, check) -> {
            // Checked shows plain digits; unchecked combines the number class with the password
            // variation so digits are masked. Either way the cursor is then put back at the end of
            // the text.
            if (check){
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                Editable etext = editText.getText();
                Selection.setSelection(etext, etext.length());
            }else{
                editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                Editable etext = editText.getText();
                Selection.setSelection(etext, etext.length());
            }
        });
    }

    /**
     * Formats the field as groups of 4 digits separated by single spaces, e.g. "1234 5678 9012
     * 3456 789", with 24 chars as the cap.
     */
    public static void formatCardNumber(Context mContext, final EditText editText) {
        if (editText == null) {
            return;
        }
//        限制最大输入长度
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        // The three callbacks share state: beforeTextChanged records the old length and space
        // count, onTextChanged copies the new text into buffer and decides whether to reformat,
        // and afterTextChanged rebuilds the text and writes it back.
        editText.addTextChangedListener(new TextWatcher() {
            private char[] chars;
            char space = ' ';
            private CharSequence lastText;
            int oldLength = 0;
            int newLength = 0;
            boolean changed = false;
            int cursor = 0;
            private StringBuffer buffer = new StringBuffer();
            int spaceCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newLength = s.length();
                buffer.append(s.toString());
                // changed also stops recursion: setText in afterTextChanged re-enters this watcher
                // while changed is still true, so the nested call flips it to false and its
                // afterTextChanged does nothing. Text of 3 chars or fewer, or an unchanged length,
                // is left as is.
                if (newLength == oldLength || newLength <= 3 || changed) {
                    changed = false;
                } else {
                    changed = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changed) {
                    cursor = editText.getSelectionEnd();
                    int index = 0;
                    // Every space is stripped first so the regrouping always starts from bare
                    // digits, whatever spacing the user typed or deleted.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == space) {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    int newspaceCount = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        // Indexes count the spaces already inserted: 0-3 digits, 4 space, 5-8
                        // digits, 9 space, and so on. E.g. "123456789" becomes "1234 5678 9"; no
                        // trailing space appears because the loop stops at the current length.
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            buffer.insert(i, space);
                            newspaceCount++;
                        }
                    }
                    // Moves the cursor past spaces added by this pass; e.g. typing a 5th digit
                    // into "1234" gives spaceCount 0 and one new space, so cursor 5 becomes 6,
                    // after "1234 5". When spaces are removed the cursor is not shifted back, only
                    // clamped below.
                    if (newspaceCount > spaceCount) {
                        cursor += (newspaceCount - spaceCount);
                    }

                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    if (cursor > str.length()) {
                        cursor = str.length();
                    } else if (cursor < 0) {
                        cursor = 0;
                    }
                    // Writing the text triggers this watcher again; the changed flag keeps that
                    // nested pass from reformatting.
                    editText.setText(str);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, Math.min(cursor, etable.length()));
                    changed = false;
                }
            }
        });
    }

    /**
     * Same regrouping as formatCardNumber but capped at 9 chars, which fits "1234 5678".
     */
    public static void formatGroupedNumber(Context mContext, final EditText editText) {
        if (editText == null) {
            return;
        }
//        限制最大输入长度
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        editText.addTextChangedListener(new TextWatcher() {
            private char[] chars;
            char space = ' ';
            private CharSequence lastText;
            int oldLength = 0;
            int newLength = 0;
            boolean changed = false;
            int cursor = 0;
            private StringBuffer buffer = new StringBuffer();
            int spaceCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newLength = s.length();
                buffer.append(s.toString());
                if (newLength == oldLength || newLength <= 3 || changed) {
                    changed = false;
                } else {
                    changed = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changed) {
                    cursor = editText.getSelectionEnd();
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == space) {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    int newspaceCount = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 4 || i == 9) {
                            buffer.insert(i, space);
                            newspaceCount++;
                        }
                    }
                    if (newspaceCount > spaceCount) {
                        cursor += (newspaceCount - spaceCount);
                    }

                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    if (cursor > str.length()) {
                        cursor = str.length();
                    } else if (cursor < 0) {
                        cursor = 0;
                    }
                    // Any exception from writing the text or placing the cursor is caught and
                    // ignored.
                    try{
                        editText.setText(str);
                        Editable etable = editText.getText();
                        Selection.setSelection(etable, Math.min(cursor, etable.length()));
                        changed = false;
                    }catch (Exception e){

                    }

                }
            }
        });
    }

    /**
     * 设置汉字0~11个字，字母0~22个字
     */
    public static void limitMixedLength(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor at the end of the text after every change.
                editText.setSelection(s.toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Weighted length with CJK chars counted twice; e.g. 10 CJK chars plus "abc" give
                // 10 + 13 = 23, over the 22 budget.
                int length = countChineseChars(s) + s.length();
                if (length > MAX_LENGTH) {
                    // Drops the last char, not necessarily the one just typed; the setText
                    // re-enters this watcher, which trims one more char per pass until the
                    // weighted length fits.
                    editText.setText(s.subSequence(0, s.length() - 1));
                }
            }
        });
    }

    /**
     * 统计汉字个数
     */
    private static int countChineseChars(CharSequence ch) {
        // Returns 0 for null or empty text; otherwise i is reused to hold the count.
        int i = 0;
        if (!TextUtils.isEmpty(ch)) {
            int chineseNameNum = 0;
            for (i = 0; i < ch.length(); i++) {
                if (isChineseChar(ch.charAt(i))) {
                    chineseNameNum++;
                }
            }
            i = chineseNameNum;
        }
        return i;
    }

    /**
     * Counts ideographs and also CJK punctuation, full-width forms and general punctuation, so
     * e.g. "，" or "—" also costs double in limitMixedLength.
     */
    public static boolean isChineseChar(char ch) {
        UnicodeBlock unicodeBlock = UnicodeBlock.of(ch);
        return unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || unicodeBlock == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || unicodeBlock == UnicodeBlock.GENERAL_PUNCTUATION;
    }
}
