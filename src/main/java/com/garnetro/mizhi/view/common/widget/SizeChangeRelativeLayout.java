/*
 * A RelativeLayout that reports each size change, with the new and old width and height, to an
 * optional SizeChangeListener after the superclass handles it.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SizeChangeRelativeLayout extends RelativeLayout {

    public interface SizeChangeListener {
        void onSizeChange(int width, int height, int oldWidth, int oldHeight);
    }

    private SizeChangeListener sizeListener;

    public SizeChangeRelativeLayout(Context context) {
        super(context);
    }

    public SizeChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener is optional. As with View.onSizeChanged, the first report after attachment
        // has old width and height of 0.
        if (sizeListener != null) {
            sizeListener.onSizeChange(w, h, oldw, oldh);
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old one, and null stops reporting.
     */
    public void setSizeChangeListener(SizeChangeListener listener) {
        this.sizeListener = listener;
    }
}
