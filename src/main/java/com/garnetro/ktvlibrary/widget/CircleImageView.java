/*
 * Adds no behaviour over RoundImageView. Its three constructors pass straight through, so the view
 * can be created in code or inflated from layout XML.
 */
package com.garnetro.ktvlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar of the room screens; draws like RoundImageView.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
