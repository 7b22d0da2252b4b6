package com.melneria.common.base;

import android.view.View;
import android.widget.TextView;

import com.melneria.smallbee.R;

/**
 * The title bar of a ToolBarActivity: a back button, the title and an optional text on the right.
 */
public class TitleBar {
    private final TextView title;
    private final TextView rightText;

    public TitleBar(View bar) {
        title = bar.findViewById(R.id.toolbar_title);
        rightText = bar.findViewById(R.id.toolbar_right);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public TextView getRightTextView() {
        return rightText;
    }
}
