package com.melneria.common.view.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose children tagged "sticky" stay pinned at the top once scrolled past.
 */
public class StickyScrollView extends ScrollView {
    public static final String STICKY_TAG = "sticky";

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View sticky = currentSticky();
        if (sticky != null) {
            canvas.save();
            canvas.translate(sticky.getLeft() - offsetLeft(sticky), getScrollY());
            sticky.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        invalidate();
    }

    /** The last sticky view whose top has scrolled above the top edge. */
    private View currentSticky() {
        if (getChildCount() == 0) {
            return null;
        }
        return findSticky(getChildAt(0), null);
    }

    private View findSticky(View view, View found) {
        if (STICKY_TAG.equals(view.getTag()) && offsetTop(view) <= getScrollY()) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found = findSticky(group.getChildAt(i), found);
            }
        }
        return found;
    }

    private int offsetTop(View view) {
        int top = view.getTop();
        for (View p = (View) view.getParent(); p != this && p != null; p = (View) p.getParent()) {
            top += p.getTop();
        }
        return top;
    }

    private int offsetLeft(View view) {
        int left = 0;
        for (View p = (View) view.getParent(); p != this && p != null; p = (View) p.getParent()) {
            left -= p.getLeft();
        }
        return left;
    }
}
