package com.zf.login.util;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Input rules of the phone-number boxes.
 */
public class EditTextUtils {

    /** A phone box takes 11 digits for +86 and 8 for the other area codes. */
    public static void maxLength(EditText editText, String areaCode) {
        int max = "86".equals(areaCode) ? 11 : 8;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }
}
