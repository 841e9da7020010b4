/*
 * A Toolbar that returns false from onTouchEvent, so touches on the bar itself are not consumed
 * and pass back to its parent. Its child views still receive their own touches.
 */
package com.garnetro.mizhi.view.user.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnClickableToolBar extends Toolbar {
    public UnClickableToolBar(Context context) {
        this(context,null);
    }

    public UnClickableToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
