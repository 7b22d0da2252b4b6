package com.melneria.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/** An input field of the forms (FormInputHelper's setupDelButtonState watches these). */
public class EditTextWithDEL extends AppCompatEditText {

    public EditTextWithDEL(Context context) {
        super(context);
    }

    public EditTextWithDEL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
