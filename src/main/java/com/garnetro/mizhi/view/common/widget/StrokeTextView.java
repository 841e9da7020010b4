/*
 * Draws the text layout twice per frame: first as a white outline in onDraw, then through the
 * normal TextView drawing with the paint reset to fill, so the filled glyphs cover the inner half
 * of the stroke.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with an outlined text: the text is drawn once as a white stroke and then filled with
 * the inner colour.
 */
public class StrokeTextView extends TextView {

    private static final float STROKE_WIDTH = 4f;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMInnerColor(int innerColor) {
        setTextColor(innerColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            Paint paint = getPaint();
            int fillColor = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(STROKE_WIDTH);
            paint.setColor(Color.WHITE);
            canvas.save();
            // Moves the canvas to where TextView itself places its layout, so the outline lines up
            // with the filled text drawn by super.onDraw.
            canvas.translate(getCompoundPaddingLeft() - getScrollX(), getExtendedPaddingTop() - getScrollY());
            layout.draw(canvas);
            canvas.restore();
            // The paint is the one super.onDraw uses, so style, width and colour are put back
            // before it draws.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(fillColor);
        }
        super.onDraw(canvas);
    }
}
