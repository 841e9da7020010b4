package com.garnetro.mizhi.view.common.widget.indicator;

import android.content.Context;

import com.garnetro.ktvlibrary.widget.indicator.DrawableBar;

/**
 * Indicator slider drawn from a drawable, as the library's DrawableBar.
 */
public class DrawableScrollBar extends DrawableBar {

    public DrawableScrollBar(Context context, int drawableId) {
        super(context, drawableId);
    }
}
