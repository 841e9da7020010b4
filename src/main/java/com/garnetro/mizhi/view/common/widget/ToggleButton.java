/*
 * Draws a pill-shaped switch: a track made of two half-circle caps joined by a rectangle and
 * filled with the on or off color, plus a white circular thumb at the right end when checked and
 * at the left end when not. onMeasure fixes the size, then buildPaths rebuilds the track and both
 * thumb shapes from the measured width and height. setChecked copies the matching thumb shape into
 * thumbPath and invalidates, and onDraw picks the track color from isChecked on every frame. The
 * colors come from styled attributes at construction.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.CompoundButton;

import com.garnetro.mizhi.R;

/**
 * 自定义的开关按钮
 */
public class ToggleButton extends CompoundButton {

    /**
     * 背景画笔
     */
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 指针画笔
     */
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 背景图形
     */
    private Path trackPath = new Path();

    /**
     * 指针图形-打开状态
     */
    private Path onThumbPath = new Path();

    /**
     * 指针图形-关闭状态
     */
    private Path offThumbPath = new Path();

    /**
     * 实际绘制的指针图形
     */
    private Path thumbPath = new Path();

    /**
     * Background color when on
     */
    private int onColor;

    /**
     * Background color when off
     */
    private int offColor;

    /**
     * padding px
     */
    private float inset = 1f;

    /**
     * 构造函数
     * @param context 上下文
     */
    public ToggleButton(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性行参
     */
    public ToggleButton(
            Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 通用构造函数
     * @param context 上下文
     * @param attrs 属性行参
     * @param defStyle 主题
     */
    public ToggleButton(
            Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Makes the view clickable so CompoundButton's click handling toggles the checked state,
        // which then reaches setChecked below.
        setClickable(true);
        readAttributes(attrs);
        initPaint();
    }

    /**
     * 设置off colors
     * @param offColor
     */
    public void setOffColor(final int offColor) {
        this.offColor = offColor;
    }

    /**
     * 设置on colors
     * @param onColor
     */
    public void setOnColor(final int onColor) {
        this.onColor = onColor;
    }

    /**
     * 设置padding
     * @param inset
     */
    public void setPadding(final int inset) {
        this.inset = inset;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        thumbPaint.setColor(Color.WHITE);
    }

    /**
     * 读取属性行参
     * @param attrs 属性行参
     */
    private void readAttributes(
            AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        // Reads the first two entries of the ToggleButton styleable by position: entry 0 is the on
        // color, defaulting to a color resource, and entry 1 is the off color, defaulting to light
        // gray.
        onColor = a.getColor(0,
                getContext().getResources().getColor(R.color.green4cd96b));
        offColor = a.getColor(1, Color.LTGRAY);
        a.recycle();
    }

    /**
     * 创建图形
     */
    private void buildPaths() {

        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        // Before the first real measure the size is zero, and the paths are left as they were
        // (empty at first), so nothing is drawn.
        if (height <= 0 || width <= 0) {
            return;
        }
        // Worked example: the default 50dp by 30dp at density 2 gives 100 by 60 px and radius 30,
        // so the left cap box is 0..60, the middle rectangle spans x 30..70, the right cap box is
        // 40..100, and with inset 1 the on thumb box is 41,1 to 99,59.
        final int radius = Math.min(width, height) / 2;

        trackPath.reset();
        onThumbPath.reset();
        offThumbPath.reset();

        RectF leftCapRect = new RectF(0, 0, radius * 2, radius * 2);
        RectF rightCapRect = new RectF(width - (radius * 2), 0, width, height);

        // Android arc angles run clockwise from three o'clock, so starting at 90 (bottom) and
        // sweeping 180 traces the left half circle up to the top.
        trackPath.addArc(leftCapRect, 90, 180);
        trackPath.addRect(radius, 0, width - radius, height, Path.Direction.CCW);
        // Starting at 270 (top) and sweeping 180 traces the right half circle down to the bottom.
        trackPath.addArc(rightCapRect, 270, 180);

        // The inset shrinks the thumb circle on every side, leaving a thin ring of track color
        // around it.
        RectF onThumbRect = new RectF(width - (radius * 2) - inset, inset, width - inset, height
                - inset);
        RectF offThumbRect = new RectF(inset, inset, radius * 2 - inset, radius * 2 - inset);

        onThumbPath.addArc(onThumbRect, 90, 360);
        offThumbPath.addArc(offThumbRect, 90, 360);
        // Picks the thumb for the current state, because setChecked may have run before this while
        // both thumb shapes were still empty.
        thumbPath.set(isChecked() ? onThumbPath : offThumbPath);
    }

    @Override
    protected void onDraw(
            final Canvas canvas) {
        super.onDraw(canvas);
        // The color is chosen on each draw, so setOnColor and setOffColor take effect at the next
        // redraw.
        trackPaint.setColor(isChecked() ? onColor : offColor);
        canvas.drawPath(trackPath, trackPaint);
        canvas.drawPath(thumbPath, thumbPaint);
    }

    @Override
    protected void onMeasure(
            final int widthMeasureSpec,
            final int heightMeasureSpec
    ) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // An EXACTLY spec from the parent is kept; AT_MOST or UNSPECIFIED is replaced by an exact
        // 50dp wide, 30dp high size, truncated to whole pixels.
        super.onMeasure(
                widthMode == MeasureSpec.EXACTLY ?
                        widthMeasureSpec :
                        MeasureSpec.makeMeasureSpec((int)TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50, dm), MeasureSpec.EXACTLY),
                heightMode == MeasureSpec.EXACTLY ?
                        heightMeasureSpec :
                        MeasureSpec.makeMeasureSpec((int)TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 30, dm), MeasureSpec.EXACTLY));
        // Uses getMeasuredWidth/getMeasuredHeight, set by super.onMeasure just above, so the paths
        // match the size just measured.
        buildPaths();
    }

    @Override
    public void setChecked(
            final boolean checked) {
        super.setChecked(checked);
        final boolean isChecked = isChecked();
        // thumbPath is still null if the superclass constructor calls this override, because this
        // class's field initializers have not run yet.
        if (thumbPath != null) {
            thumbPath.reset();
            thumbPath.set(isChecked ? onThumbPath : offThumbPath);
        }
        // Schedules onDraw, which recolors the track and draws the new thumb.
        invalidate();
    }
}
