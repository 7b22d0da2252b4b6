/*
 * A ViewPager that ignores swipes unless setScroll(true) is called. When disabled, both touch
 * hooks return false, so the pager never intercepts or consumes touches and they stay with its
 * pages or its parent.
 */
package com.melneria.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 设置{@link ViewPager}是否可滑动切换，默认不滑动
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to false, so a new pager does not swipe.
     */
    private boolean scrollEnabled = false;
    public boolean isScrollEnabled(){
        return scrollEnabled;
    }

    public void setScroll(boolean canScroll){
        scrollEnabled = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled ? super.onTouchEvent(ev) : false;
    }
}
