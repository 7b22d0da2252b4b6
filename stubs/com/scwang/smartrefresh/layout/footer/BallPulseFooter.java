/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh, not served here): the pulsing-balls footer. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends ProgressBar implements RefreshFooter {
    private SpinnerStyle style = SpinnerStyle.Translate;
    private int accentColor;

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        this.style = style;
        return this;
    }

    /** The colour of the balls while loading. */
    public BallPulseFooter setAnimatingColor(int color) {
        // Shares a field with setAccentColor; the real footer paints its moving balls this colour.
        accentColor = color;
        return this;
    }

    public BallPulseFooter setAccentColor(int color) {
        accentColor = color;
        return this;
    }
}
