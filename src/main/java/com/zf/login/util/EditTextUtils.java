package com.zf.login.util;

import android.content.Context;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

import unnamed.FormInputHelper;

/** The app's form helpers (FormInputHelper) under the names the login module calls. */
public class EditTextUtils extends FormInputHelper {

    /** Enables the button only while every field has text. */
    public static void setEditTextChanged(Context context, List<EditText> list, Button button) {
        setupButtonState(context, list, button);
    }

    /** Limits the phone field to the length of a number under the calling code. */
    public static void maxLength(EditText editText, String areaCode) {
        int max = "86".equals(areaCode) ? 11 : "852".equals(areaCode) || "853".equals(areaCode) || "65".equals(areaCode) ? 8 : 15;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }
}
