/*
 * A TextView that always reports itself focused and forwards only focus gains to TextView, so
 * marquee-ellipsized text keeps scrolling without holding real focus.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarQueenTextView extends TextView {

    public MarQueenTextView(Context context) {
        super(context);
    }

    public MarQueenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarQueenTextView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // A focus loss is dropped here, so TextView never sees it and the scrolling does not stop.
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused)
            super.onWindowFocusChanged(focused);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
