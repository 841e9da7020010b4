/*
 * Draws the image, then paints a translucent black rounded rectangle over the whole measured area.
 * The size cached in onMeasure and the corner radius computed in the constructor feed onDraw, so
 * the overlay follows the latest measurement.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garnetro.mizhi.R;

/*
* 在图片上绘制半透明圆角遮罩的ImageView
* */
public class RectangleImageView extends AppCompatImageView {

    private float viewWidth;
    private float viewHeight;
    private float cornerRadius = 0;
    private Paint backgroundPaint;

    public RectangleImageView(Context context) {
        this(context, null);
    }

    public RectangleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        // ARGB color: an alpha of 0x33 is 51 of 255, which is about 20 percent opaque black.
        backgroundPaint.setColor(0x33000000);
        // The x3 dimension in pixels is scaled by screen density, so 6px at density 2 gives a
        // radius of 12.
        cornerRadius = getResources().getDimension(R.dimen.x3) * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Calling super first draws the image, so the overlay lands on top of it.
        super.onDraw(canvas);
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
    }


}
