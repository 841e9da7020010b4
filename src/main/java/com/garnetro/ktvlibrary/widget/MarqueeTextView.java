/*
 * A TextView whose marquee keeps scrolling without ever holding real focus.
 */
package com.garnetro.ktvlibrary.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * description：可以不获取焦点就让TextView的跑马灯效果生效
 */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always reports focus, which lets the marquee animation run even while another view has the
     * focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
