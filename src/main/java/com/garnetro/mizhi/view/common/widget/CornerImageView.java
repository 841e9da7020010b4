/*
 * Declares an ImageView subclass usable from layouts; both constructors and onDraw only delegate
 * to ImageView, so it draws exactly like a plain ImageView.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CornerImageView extends ImageView{
    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
