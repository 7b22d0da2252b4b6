/*
 * Places children in rows, wrapping when the next child would pass the right edge. The work lives
 * in two static methods so another ViewGroup, such as a RadioGroup subclass, can reuse it.
 * measureRows measures every visible child and adds up the rows. layoutRows then places the
 * children from those measured sizes, so it must run after measureRows on the same children. Both
 * skip GONE children and cast each child's layout params to MarginLayoutParams, which the
 * generateLayoutParams and checkLayoutParams overrides here ensure for this class.
 */
package com.melneria.smallbee.view.myflowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right and wraps them onto a new row when the width runs out. */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measureRows(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(this, r - l);
    }

    /**
     * Measures the parent's children (with margin layout params) in rows that wrap when the width
     * runs out; returns the width and height the rows need, padding included.
     */
    public static int[] measureRows(ViewGroup parent, int widthMeasureSpec, int heightMeasureSpec) {
        int paddingX = parent.getPaddingLeft() + parent.getPaddingRight();
        int paddingY = parent.getPaddingTop() + parent.getPaddingBottom();
        // With no width limit (UNSPECIFIED), nothing ever wraps and all children form one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - paddingX;
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Each child is measured against the parent's spec less the padding and its own
            // margins, so no single child is offered more than a full row.
            child.measure(getChildMeasureSpec(widthMeasureSpec, paddingX + lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingY + lp.topMargin + lp.bottomMargin, lp.height));
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test keeps an empty row from wrapping, so a child wider than the
            // row still gets a row of its own. Example: with maxWidth 300 and children 120, 120
            // and 100 wide, 240 fits but 340 does not. The third child starts row two, giving
            // width 240 and a height equal to the two row heights added.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        return new int[]{Math.max(width, lineWidth) + paddingX, height + lineHeight + paddingY};
    }

    /** Places the children measured by {@link #measureRows} in rows within the parent's width. */
    public static void layoutRows(ViewGroup parent, int width) {
        int maxRight = width - parent.getPaddingRight();
        int x = parent.getPaddingLeft();
        int y = parent.getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same wrap rule as in measureRows, with x starting at the left padding
            // instead of 0, so the rows match what was measured.
            if (x > parent.getPaddingLeft() && x + w > maxRight) {
                x = parent.getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Each child sits inside its margins and is aligned to the top of its row. The next
            // row starts below the tallest child of this one.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
