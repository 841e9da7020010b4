/*
 * Draws a circular seek control: a gradient band swept clockwise from twelve o'clock in proportion
 * to progress/max, with round caps at both ends, a white thumb ring at the moving end, and the
 * progress number and a text label in the middle. onMeasure fixes the geometry and the gradient
 * from the measured size, and onDraw paints from that geometry. onTouchEvent turns a touch's angle
 * around the centre into a new progress and notifies an optional listener. Drawing and touch both
 * use the radii and centre that onMeasure sets.
 */
package com.garnetro.mizhi.view.dub.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garnetro.mizhi.R;

public class CircleSeekBar extends View {

    //起始色
    private int start = 0xff68fbee;
    //结束色
    private int end = 0xff22c9d9;
    //中间圆环色
    private int ring = 0xcc10353e;

    private int width;
    private int height;

    /**
     * These are 0.7, 0.9 and 1.0 of half the smaller side; progress shows only in the band between
     * innerRadius and oradius.
     */
    private int innerRadius;
    private int oradius;
    private int radius;

    private Paint progressPaint;
    private Paint bgPaint;
    private Paint textPaint;
    private Paint ringPaint;
    private Paint thumbPaint;

    /**
     * Touch centre, set to radius in onMeasure, so the dial sits in the top-left square when width
     * and height differ.
     */
    private float centerX = 0;
    private float centerY = 0;

    /**
     * A full turn maps onto max, so 100 of 200 is half a turn.
     */
    private int max = 200;
    private int progress = 100;
    private String label = "音量";

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // Style indexes 0, 1 and 2 give the start, end and ring colours; absent attributes
            // keep the field defaults.
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.blackseek);
            start = a.getColor(0, start);
            end = a.getColor(1, end);
            ring = a.getColor(2, ring);
            a.recycle();
        }

        // Runs after the attributes are read because ringPaint takes the ring colour once, at
        // creation.
        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(0xff141c24);
        bgPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ring);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: 400 by 300 gives radius 150, oradius 135 and innerRadius 105, with the centre
        // at (150, 150).
        radius = Math.min(width, height) / 2;
        oradius = (int) (radius * 0.9);
        innerRadius = (int) (radius * 0.7);
        centerX = radius;
        centerY = radius;
        Log.e("seekBar","半径"+radius);

        // Vertical gradient from the top of the outer ring to its bottom, so the band shades from
        // start colour at the top to end colour at the bottom whatever the sweep.
        LinearGradient linearGradient = new LinearGradient(radius,
                radius - oradius,
                radius,
                radius + oradius, start, end, Shader.TileMode.REPEAT);
        progressPaint.setShader(linearGradient);
        // Stroke is a fifth of the cap radius: with radius 150 the band is 30 wide, the cap radius
        // 15 and the stroke 3, all in integer division.
        thumbPaint.setStrokeWidth((oradius - innerRadius) / 2 / 5);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer arithmetic happens before the float: progress 1 of 200 gives 360 / 200 = 1
        // degree, and progress 100 gives 180.
        float angle = progress * 360 / max;
        // Midline of the band, where both caps and the thumb are centred.
        float r1 = (oradius + innerRadius) / 2;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawCircle(radius,radius,radius,bgPaint);
        canvas.drawCircle(radius,radius,oradius,ringPaint);


        // Filled wedge (useCenter true) from -90, which is twelve o'clock, sweeping clockwise; the
        // inner background circle drawn later hollows it into a band.
        canvas.drawArc(new RectF(radius - oradius,
                        radius - oradius,
                        radius + oradius,
                        radius + oradius),
                -90,
                angle,
                true,
                progressPaint);


        // Round cap at the start of the band, at y = radius - r1. For 200 px that is (200 - 90 -
        // 70) / 2 = 20.
        canvas.drawCircle(radius,
                (radius * 2 - oradius - innerRadius) / 2,
                (oradius - innerRadius) / 2,
                progressPaint);
        // End cap on the midline at the sweep angle; sin gives x and minus cos gives y, so 90
        // degrees lands at three o'clock.
        canvas.drawCircle((float) (radius + (Math.sin(Math.PI * angle / 180.0) * r1)),
                (float) (radius - (Math.cos(Math.PI * angle / 180.0) * r1)),
                (oradius - innerRadius) / 2,
                progressPaint);
        // Thumb ring at half the cap radius, stroked white over the end cap.
        canvas.drawCircle((float) (radius + (Math.sin(Math.PI * angle / 180.0) * r1)),
                (float) (radius - (Math.cos(Math.PI * angle / 180.0) * r1)),
                (oradius - innerRadius) / 4,
                thumbPaint);
        // Painted after the wedge and caps so that only the band between innerRadius and oradius
        // stays visible.
        canvas.drawCircle(radius,radius,innerRadius,bgPaint);


        // The number is two thirds of innerRadius high; the label is a fifth of it and sits half
        // an inner radius below the centre.
        textPaint.setTextSize(innerRadius * 2 / 3);
        canvas.drawText(progress + "", radius, radius, textPaint);
        textPaint.setTextSize(innerRadius / 5);
        canvas.drawText(label, radius, radius + innerRadius / 2, textPaint);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // DOWN and MOVE update progress, while UP only redraws; returning true keeps the gesture's
        // later events coming here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouch(x, y, false);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouch(x, y, false);

                break;
            case MotionEvent.ACTION_UP:
                handleTouch(x, y, true);
                break;
        }
        return true;
    }
    /**
     * Slack in pixels on both sides of the band, so touches up to 100 px outside oradius or inside
     * innerRadius still count.
     */
    private float moveDistance = 100;
    private void handleTouch(float x, float y, boolean isup) {

        // Holds the straight distance from the centre, not its square.
        float lenSquare = (float) Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2));
        if (lenSquare < oradius + moveDistance && lenSquare > innerRadius - moveDistance && !isup) {
            float newX = (float) (centerX + oradius * Math.cos(Math.atan2(x - centerX, centerY - y) - Math.PI / 2));
            float newY = (float) (centerY + oradius * Math.sin(Math.atan2(x - centerX, centerY - y) - Math.PI / 2));
            // atan2 of (dx, -dy) measures clockwise from twelve o'clock, and adding 360 then
            // taking the remainder folds negatives, so a touch left of the centre gives -90 and
            // then 270.
            float degree = (float) ((float) (Math.toDegrees(Math.atan2(x - centerX, centerY - y)) + 360.0) % 360.0);
            setAngle(Math.round(degree < 0 ? (float) (degree + (2 * Math.PI)) : degree));
            invalidate();
        } else {

            invalidate();
        }
    }

    private void setAngle(int angle) {
        // Integer mapping: 270 degrees with max 200 gives 54000 / 360 = 150; the listener fires on
        // every accepted touch, even when progress is unchanged.
        this.progress = max * angle / 360;
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
        postInvalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stores the value as given and redraws without calling the listener, which only touch input
     * triggers.
     */
    public void setProgress(int progress) {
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
