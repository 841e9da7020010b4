package com.garnetro.mizhi.view.common.widget.indicator;

import android.content.Context;

import com.garnetro.ktvlibrary.widget.indicator.DrawableBar;

/**
 * Indicator slider drawn from a drawable, as the library's DrawableBar.
 */
public class ColorBar extends DrawableBar {

    public ColorBar(Context context, int drawableId) {
        super(context, drawableId);
    }
}
