/*
 * An EditText limited to six numeric password digits that draws its own six-cell grid and dots in
 * place of text, with the cursor hidden. A TextWatcher calls the listener whenever the text
 * reaches exactly six characters, and onDraw reads the current length on each draw to decide how
 * many dots to show.
 */
package com.zf.zfpay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A six-digit payment password box: six cells, a dot per digit typed; the listener gets the
 * password once all six are in.
 */
public class PasswordInputView extends AppCompatEditText {
    private static final int LENGTH = 6;
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputListener inputListener;

    public interface InputListener {
        void onInput(String password);
    }

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six, so the watcher never sees longer text and the
        // listener only ever gets six digits.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.GRAY);
        dot.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change that lands at six characters, so deleting a digit and
                // typing again calls the listener again with the new password.
                if (s.length() == LENGTH && inputListener != null) {
                    inputListener.onInput(s.toString());
                }
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the digits themselves are never drawn. The cells split
        // the width evenly: a width of 600 gives cells 100 wide, and with 3 digits typed the dots
        // sit at x 50, 150 and 250.
        float cell = getWidth() / (float) LENGTH;
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), border);
            if (i < typed) {
                // The dot radius is an eighth of the smaller of cell width and height, so dots fit
                // inside cells that are not square; for example, a cell 100 wide and 80 high gives
                // a radius of 10.
                canvas.drawCircle(i * cell + cell / 2, getHeight() / 2f, Math.min(cell, getHeight()) / 8, dot);
            }
        }
    }
}
