/*
 * A RelativeLayout that follows a finger vertically while being dragged, and reports a
 * near-stationary tap through a ClickListener. ACTION_DOWN records the start point. Each
 * ACTION_MOVE shifts the view by the vertical distance since the last event. ACTION_UP compares
 * the end point with the start to decide whether the gesture was a click.
 */
package com.garnetro.ktvlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class VerticalDragView extends RelativeLayout {

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private float mCurX;
    private float mCurY;
    private ViewGroup.LayoutParams layoutParams;
    private ClickListener mListener;


    public VerticalDragView(Context context) {
        this(context, null);
    }

    public VerticalDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layoutParams = getLayoutParams();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Screen (raw) coordinates are used because the view moves under the finger;
                // view-local coordinates would shift with each move.
                mLastX = mDownX = event.getRawX();
                mLastY = mDownY = event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                mCurX = event.getRawX();
                mCurY = event.getRawY();
                // A gesture counts as a click only when it moved less than 10 px on both axes from
                // ACTION_DOWN. Horizontal movement counts here even though dragging ignores it.
                if (Math.abs(mCurX - mDownX) < 10 && Math.abs(mCurY - mDownY) < 10) {
                    if (mListener != null) mListener.onClick();
                    // A click returns false, while every other event returns true.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mCurX = event.getRawX();
                mCurY = event.getRawY();
                updateViewPosition();
                break;

        }
        return true;
    }

    private void updateViewPosition() {
        // Only the y delta since the previous event is applied; for example, from 300 to 312 moves
        // the view down 12 px, and mLastY becomes 312.
        int offset = (int) (mCurY - mLastY);
        // The view is moved by calling layout() directly, without changing its layout params.
        layout(getLeft(), getTop() + offset, getRight(), getBottom() + offset);
        mLastY = mCurY;
    }
    
    public interface ClickListener{
        void onClick();
    }

    public void setClickListener(ClickListener listener){
        mListener = listener;
    }
}
