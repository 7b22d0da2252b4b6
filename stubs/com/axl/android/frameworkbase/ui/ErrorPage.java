/*
 * Stand-in for the unserved base-class library com.axl.android.frameworkbase: the error page that
 * its activities and fragments put in place of their loading target view, with a tap to retry.
 */
package com.axl.android.frameworkbase.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class ErrorPage {
    static final String NETWORK = "Network error, tap to retry";
    static final String SERVER = "Server error, tap to retry";

    private final View target;
    private TextView page;

    ErrorPage(View target) {
        this.target = target;
    }

    void toggle(boolean show, String message, View.OnClickListener retry) {
        if (target == null) {
            return;
        }
        if (!show) {
            if (page != null && page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            target.setVisibility(View.VISIBLE);
            return;
        }
        if (page == null) {
            page = new TextView(target.getContext());
            page.setGravity(Gravity.CENTER);
        }
        page.setText(message);
        page.setOnClickListener(retry);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (page.getParent() == null && parent != null) {
            parent.addView(page, parent.indexOfChild(target), target.getLayoutParams());
        }
        target.setVisibility(View.GONE);
    }
}
