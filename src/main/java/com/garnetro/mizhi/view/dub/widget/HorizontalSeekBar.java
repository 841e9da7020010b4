/*
 * Draws a horizontal seek bar made of a rounded track, a gradient-filled rounded bar that grows
 * from the left in proportion to progress/maxProgress, and a white thumb ring at its end. onLayout
 * sizes the track, bar and gradient from the measured size, onDraw recomputes the bar's right edge
 * from progress on each frame, and onTouchEvent sets progress from the touch x and tells an
 * optional listener. Both ends are inset by a quarter of the height so the thumb stays inside the
 * view at either extreme.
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

public class HorizontalSeekBar extends View {

    private int width;
    private int height;

    private Paint trackPaint;
    private Paint progressPaint;
    private Paint thumbPaint;

    private RectF trackRect;
    private RectF progressRect;
    private Matrix matrix;

    private LinearGradient gradient;

    private int endColor = 0xff68fbee;
    private int startColor = 0xff22c9d9;
    private int trackColor = 0xcc10353e;

    private int strokeWidth = 3;

    private int maxProgress = 200;
    private int progress = 0;

    public HorizontalSeekBar(Context context) {
        this(context, null);
    }

    public HorizontalSeekBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // Style indexes 0, 1 and 2 override startColor, endColor and trackColor; absent
            // attributes keep the defaults.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.blackseek);
            startColor = a.getColor(0, startColor);
            endColor = a.getColor(1, endColor);
            trackColor = a.getColor(2, trackColor);
            a.recycle();
        }

        initPaints();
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

        matrix = new Matrix();
        trackRect = new RectF();
        progressRect = new RectF();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        trackRect.left = 0;
        // Track and bar take the middle half of the height; with corner radius height/4 their ends
        // become full semicircles.
        trackRect.top = height / 4;
        trackRect.right = width;
        trackRect.bottom = height * 3 / 4;

        progressRect.left = 0;
        progressRect.top = height / 4;
        progressRect.right = width;
        progressRect.bottom = height * 3 / 4;

        // No gradient is made while height is 0, so the progress paint has no shader until a real
        // layout.
        if (height > 0) {
            // Runs left to right over the full width, so a growing bar reveals more of the
            // gradient instead of stretching it.
            gradient = new LinearGradient(0,
                    height / 2,
                    width,
                    height / 2,
                    startColor,
                    endColor,
                    Shader.TileMode.REPEAT);
            progressPaint.setShader(gradient);
            gradient.setLocalMatrix(matrix);
            thumbPaint.setStrokeWidth(height / 20);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawRoundRect(trackRect, height / 4, height / 4, trackPaint);

        // With width 400, height 40 and progress 100 of 200 this is (400 - 20) * 100 / 200 + 20 =
        // 210; at progress 0 the bar is a 20 px round-ended stub.
        progressRect.right = (width - height / 2) * progress / maxProgress + height / 2;
        canvas.drawRoundRect(progressRect, height / 4, height / 4, progressPaint);
        // The thumb is centred a quarter height left of the bar's right edge, at the centre of its
        // rounded end: 200 in the example above, with radius height/8 = 5.
        canvas.drawCircle((width - height / 2) * progress / maxProgress + height / 4,
                height / 2,
                height / 8,
                thumbPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every action re-reads x, including down, up and cancel; this inverts the drawing
        // formula, so x = 200 in the example gives (200 - 10) * 200 / 380, which truncates to 105.
        progress = (int) ((event.getX() - height / 4) * maxProgress / (width - height / 2));
        if (progress < 0) {
            progress = 0;

        }
        // Clamped to 0..200 by literal bounds; the listener then fires on every event, even when
        // the value is unchanged.
        if(progress > 200){
            progress = 200;
        }
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
        postInvalidate();
        // Returning true claims the gesture so move events keep arriving.
        return true;
    }

    public int getProgress() {
        return progress;

    }

    public void setProgress(int progress) {
        // Stored as given and redrawn without notifying the listener.
        this.progress = progress;
        postInvalidate();
    }

    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
