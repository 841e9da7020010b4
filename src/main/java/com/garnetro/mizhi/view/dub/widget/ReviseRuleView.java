/*
 * Draws a red band over the lower half of the view and a red vertical line at reviseOffset out of
 * 40 equal segments, which at the default 20 is the horizontal middle. The offset is also reported
 * as a value in steps of 0.05 around 20.
 */
package com.garnetro.mizhi.view.dub.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

public class ReviseRuleView extends View {

    private float width;
    private float height;
    private int segmentCount = 40;
    private int reviseOffset = 20;

    public ReviseRuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    Paint paint = null;

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        paint.setStrokeWidth(1);
        canvas.drawRect(0, height / 2, width, height, paint);

        drawReviseLine(canvas);
    }

    private void drawReviseLine(Canvas canvas) {
        // A width of 400 gives 10 px segments, so offset 20 puts the line at x = 200, from the top
        // to the bottom.
        float splitWidth = width / segmentCount;
        float lineX = reviseOffset * splitWidth;
        float stopX = reviseOffset * splitWidth;
        float stopY = height;
        paint.setStrokeWidth(2f);
        canvas.drawLine(lineX, 0, stopX, stopY, paint);
    }


    public float getReviseValue() {
        // (offset - 20) * 0.05 is computed in BigDecimal from strings so the steps stay exact: 25
        // gives 0.25 and 20 gives 0.
        String offset = reviseOffset - 20 + "";
        BigDecimal a = new BigDecimal(offset);
        BigDecimal b = new BigDecimal("0.05");

        String ret = a.multiply(b).toString();
        return Float.valueOf(ret).floatValue();
    }
}
