package com.garnetro.ktvlibrary.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Slider of a ScrollIndicatorView: a drawable centred under the selected tab, at its own size.
 */
public class DrawableBar {

    private final Drawable drawable;

    public DrawableBar(Context context, int drawableId) {
        drawable = ContextCompat.getDrawable(context, drawableId);
    }

    /** Draws the bar centred in [left, right], against the bottom of the view. */
    void draw(Canvas canvas, float left, float right, int bottom) {
        if (drawable == null) {
            return;
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) (right - left);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 4;
        int centre = (int) ((left + right) / 2);
        drawable.setBounds(centre - width / 2, bottom - height, centre + width / 2, bottom);
        drawable.draw(canvas);
    }
}
