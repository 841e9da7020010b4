/*
 * A ScrollView that stops claiming a gesture once the sideways movement summed so far exceeds the
 * vertical movement, so horizontal drags stay with its child views.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private float verticalMove;
    private float horizontalMove;
    private float lastX;
    private float lastY;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写事件拦截函数
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The totals are absolute distances summed since ACTION_DOWN, so a zigzag counts in full.
        // For example, moves of (+10, +3) then (-10, +3) give 20 horizontal against 6 vertical, so
        // interception is refused; otherwise the ScrollView's own decision applies.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                verticalMove = 0;
                horizontalMove = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                horizontalMove = horizontalMove + Math.abs(moveX - lastX);
                verticalMove = verticalMove + Math.abs(moveY - lastY);
                lastX = moveX;
                lastY = moveY;
                if (horizontalMove > verticalMove) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
