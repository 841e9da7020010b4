/*
 * Draws a vertical slider: a rounded track on the middle half of the view's width and a round
 * gradient thumb with a white ring, placed by a progress of 0 to 100 with 100 at the top.
 * onMeasure sizes the track and builds the gradient from the view's size. onDraw positions the
 * thumb from progress. onTouchEvent turns a touch's y coordinate back into progress, notifies the
 * listener and redraws. Both directions use the same mapping, so a touch lands under the thumb's
 * center. Colors may come from the blackseek styled attributes.
 */
package com.garnetro.mizhi.view.dub.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garnetro.mizhi.R;

public class VerticalBar extends View {
    private int width;
    private int height;

    private int strokeWidth = 3;
    private int progress = 50;
    private int maxProgress = 100;

    private Paint strokePaint;
    private Paint trackPaint;
    private RectF trackRect;

    private int gradientEndColor = 0xFF68FBEE;
    private int gradientStartColor = 0xFF22C9D9;

    private RectF thumbRect;
    private Paint gradientPaint;
    private int trackColor = 0xCC10353E;
    private LinearGradient gradient;
    private Matrix gradientMatrix;

    public VerticalBar(Context context) {
        this(context, null);
    }

    public VerticalBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.blackseek);
            // Indices 0, 1 and 2 follow the attribute order of the blackseek styleable; a missing
            // attribute keeps the field's default color.
            gradientStartColor = ta.getColor(0, gradientStartColor);
            gradientEndColor = ta.getColor(1, gradientEndColor);
            trackColor = ta.getColor(2, trackColor);
            ta.recycle();
        }

        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the raw spec sizes rather than the measured dimensions set by super, so for
        // wrap_content they are the largest available size.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        trackRect.top = 0;
        // The track spans the middle half of the width, for example 10 to 30 when the width is 40.
        trackRect.left = width / 4;
        trackRect.right = width * 3 / 4;
        trackRect.bottom = height;

        thumbRect.top = 0;
        thumbRect.left = width / 4;
        thumbRect.right = width * 3 / 4;
        thumbRect.bottom = height;

        // Skipped while the width is 0, so the paints keep any earlier shader and stroke width.
        if (width > 0) {
            // The gradient runs from the start color at the bottom to the end color at the top
            // over the full height, so the thumb's color depends on where it sits.
            gradient = new LinearGradient(
                    width / 2, height,
                    width / 2, 0,
                    gradientStartColor, gradientEndColor,
                    Shader.TileMode.REPEAT);

            gradientPaint.setShader(gradient);
            gradient.setLocalMatrix(gradientMatrix);

            strokePaint.setStrokeWidth(width / 20);
        }
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.FILL);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);

        gradientMatrix = new Matrix();
        trackRect = new RectF();
        thumbRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawRoundRect(trackRect, width / 4, width / 4, trackPaint);

        thumbRect.top = (height - width / 2) * (maxProgress - progress) / maxProgress;

        // The thumb center runs from width/4 at progress 100 down to height - width/4 at 0; with
        // width 40, height 420 and progress 75 it is 400*25/100+10 = 110, with integer division
        // truncating the offset.
        canvas.drawCircle(width / 2, (height - width / 2) * (maxProgress - progress) / maxProgress + width / 4, width / 4, gradientPaint);

        canvas.drawCircle(width / 2, (height - width / 2) * (maxProgress - progress) / maxProgress + width / 4, width / 8, strokePaint);

    }

    private OnProgressChangedListener onProgressChangedListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This inverts the draw mapping over a usable height of height - width/2: with width 40
        // and height 420, y = 110 gives (110-10)*100/400 = 25, so progress becomes 75; touches
        // beyond either end clamp to 100 or 0.
        progress = (int) ((event.getY() - width / 4) * maxProgress / (height - width / 2));
        progress = maxProgress - progress;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }

        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(progress);
        }

        postInvalidate();

        // Returning true for every event, the down event included, keeps the following move events
        // of a drag coming to this view.
        return true;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // The listener is not called here; only touches notify it, and postInvalidate schedules
        // the redraw.
        this.progress = progress;
        postInvalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }
}
