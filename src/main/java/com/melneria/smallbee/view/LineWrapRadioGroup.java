package com.melneria.smallbee.view;

import android.content.Context;
import android.widget.RadioGroup;

import com.melneria.smallbee.view.myflowLayout.FlowLayout;

/**
 * A RadioGroup (one checked button among its children) that lays its buttons out left to right
 * and starts a new row when the width runs out (FlowLayout's rows).
 */
public class LineWrapRadioGroup extends RadioGroup {

    public LineWrapRadioGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = FlowLayout.measureRows(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        FlowLayout.layoutRows(this, r - l);
    }
}
