/*
 * Draws a vertical seek bar: a rounded track on the middle half of the width, a gradient fill
 * rising from the bottom to the thumb, and a white ring as the thumb, all placed by a progress of
 * 0 to 100 with 100 at the top. onMeasure sets the rectangles and builds the gradient from the
 * view's size. onDraw moves the fill's top edge with progress. onTouchEvent maps a touch's y back
 * to progress, notifies the listener and redraws. Progress starts at 0, where the fill shrinks to
 * a round cap at the bottom under the ring.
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

public class VerticalSeekBar extends View {
    private int width;
    private int height;

    private int strokeWidth = 3;
    private int progress = 0;
    private int maxProgress = 100;

    private Paint thumbPaint;
    private Paint progressPaint;
    private Paint trackPaint;
    private RectF trackRect;
    private RectF progressRect;

    private int gradientEndColor = 0xFF68FBEE;
    private int gradientStartColor = 0xFF22C9D9;
    private int trackColor = 0xCC10353E;
    private LinearGradient gradient;
    private Matrix gradientMatrix;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.blackseek);
            // The three colors are read by their position in the blackseek styleable, and each
            // falls back to its field's default when the attribute is absent.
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
        // Raw spec sizes are used, not the dimensions super has just measured.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        trackRect.top = 0;
        trackRect.left = width / 4;
        trackRect.right = width * 3 / 4;
        trackRect.bottom = height;

        progressRect.top = 0;
        progressRect.left = width / 4;
        progressRect.right = width * 3 / 4;
        progressRect.bottom = height;

        // Skipped while the width is 0, leaving the fill paint without a new shader.
        if (width > 0) {
            // The gradient is fixed to the view's full height, so a partly filled bar shows only
            // the lower colors, from the start color upward.
            gradient = new LinearGradient(
                    width / 2, height,
                    width / 2, 0,
                    gradientStartColor, gradientEndColor,
                    Shader.TileMode.REPEAT);

            progressPaint.setShader(gradient);
            gradient.setLocalMatrix(gradientMatrix);

            thumbPaint.setStrokeWidth(width / 20);
        }
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.STROKE);

        gradientMatrix = new Matrix();
        trackRect = new RectF();
        progressRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawRoundRect(trackRect, width / 4, width / 4, trackPaint);

        // With width 40, height 420 and progress 30, the top edge is 400*70/100 = 280, and the
        // corner radius of width/4 centers the fill's rounded top at 290, where the thumb is
        // centered.
        progressRect.top = (height - width / 2) * (maxProgress - progress) / maxProgress;
        canvas.drawRoundRect(progressRect, width / 4, width / 4, progressPaint);

        // The ring has radius width/8 and stroke width/20 and sits on the fill's top cap.
        canvas.drawCircle(width / 2, (height - width / 2) * (maxProgress - progress) / maxProgress + width / 4, width / 8, thumbPaint);
    }

    private OnProgressChangedListener onProgressChangedListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the inverse of the fill mapping: with width 40 and height 420, y = 290 gives
        // (290-10)*100/400 = 70, so progress becomes 30; values beyond either end clamp to 0 or
        // 100.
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

        // Every event is consumed, so a drag keeps updating progress after the first touch.
        return true;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Only touches notify the listener; a value set here is just stored and redrawn.
        this.progress = progress;
        postInvalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }
}
