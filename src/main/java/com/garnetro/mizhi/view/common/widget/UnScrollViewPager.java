/*
 * ViewPager whose paging by touch is off until setScrollable(true); while off it neither handles
 * nor intercepts touches, so child views still receive them.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不可滑动的ViewPager
 */

public class UnScrollViewPager extends ViewPager {
    private static final String TAG = UnScrollViewPager.class.getSimpleName();

    /**
     * Starts false, so a new pager cannot be swiped; page changes made from code through ViewPager
     * are not affected by this flag.
     */
    private boolean scrollable = false;

    public UnScrollViewPager(Context context) {
        super(context);
    }

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不可滑动时不执行触发事件
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不可滑动时不拦截触发事件，让touch向下传递
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
