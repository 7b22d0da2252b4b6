/*
 * A StickyScrollView whose touch scrolling can be switched off with setScrollingEnabled. When off,
 * it neither intercepts its children's touches nor claims a gesture on ACTION_DOWN, so touches go
 * to the children or back to the parent. When on, every event passes to the superclass unchanged.
 */
package com.melneria.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melneria.common.view.scroll.StickyScrollView;

public class LockableScrollView extends StickyScrollView {
    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean enabled){
        scrollingEnabled = enabled;
    }

    public boolean isScrollingEnabled(){
        return this.scrollingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isScroll = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(scrollingEnabled)
                    isScroll = super.onTouchEvent(ev);
                else
                    isScroll = scrollingEnabled;
                break;
            // Later actions still reach the superclass, such as those of a gesture that began
            // while scrolling was enabled. The action is not masked, so pointer actions land here
            // too.
            default:
                isScroll = super.onTouchEvent(ev);
                break;
        }
        return isScroll;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }
}
