/*
 * Keeps the app's widget package name for a round image view while all drawing and attribute
 * handling stay in the library's RoundImageView; each constructor only forwards to the matching
 * super constructor.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's round image view; draws like the library's RoundImageView.
 */
public class RoundImageView extends com.garnetro.ktvlibrary.widget.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
