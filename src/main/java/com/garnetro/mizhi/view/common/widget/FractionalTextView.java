/*
 * Draws two strings stacked as a fraction, the numerator above a horizontal line and the
 * denominator below, all centred on the view's width. Sizes come from dimension resources, with
 * text size and colour optionally overridden by the blackseek styled attributes, and the line is
 * painted in the text colour. The setters replace a string and request a redraw, and onLayout
 * refreshes viewWidth from the measured width before drawing uses it.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garnetro.mizhi.R;

/**
 * 描述: 分数样式的TextView
 */
public class FractionalTextView extends View {
    private Context context;
    /** 要描述的分子 */
    private String numerator = "0";
    /** 要描述的分母 */
    private String denominator = "0";


    /** 字体大小（所有地方） */
    private int textSize;
    /** 字体颜色 */
    private int textColor;

    /** 分子、横线和分母的间距 */
    private int padding;
    /** 横线的画笔宽度 */
    private int strokeWidth;
    /** 横线的长度 */
    private int lineLength;

    /** 字体画笔 */
    private Paint textPaint;
    private Paint linePaint;

    /** 视图的宽度 */
    private int viewWidth;

    public FractionalTextView(Context context) {
        // Both shorter constructors lead into the three-argument one, so the attributes are read
        // whichever one is used.
        this(context,null);
    }

    public FractionalTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FractionalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        this.context = context;

        /** 文字尺寸 */
        textSize = (int) this.context.getResources().getDimension(R.dimen.x22);
        /** 文字颜色 */
        textColor = this.context.getResources().getColor(R.color.white);

        /** 分子、横线和分母的间距 */
        padding = (int) this.context.getResources().getDimension(R.dimen.x4);
        /** 横线的长度 */
        lineLength = (int) this.context.getResources().getDimension(R.dimen.x43);
        /** 横线的画笔宽度 */
        strokeWidth = (int) this.context.getResources().getDimension(R.dimen.x2);
        /** 视图的宽度 */
        viewWidth = (int) this.context.getResources().getDimension(R.dimen.x62);

        // Index 0 of the blackseek styleable is read as text size and index 1 as text colour; each
        // keeps its resource value when the attribute is absent.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.blackseek);
            textColor = typedArray.getColor(1, textColor);
            textSize = typedArray.getDimensionPixelSize(0, textSize);
            typedArray.recycle();
        }

        /** 字体画笔实例化 **/
        textPaint = new Paint();
        /** 设置画笔尺寸 */
        textPaint.setTextSize(textSize);
        /** 设置画笔颜色 */
        textPaint.setColor(textColor);
        /** 设置画笔居中 */
        textPaint.setTextAlign(Paint.Align.CENTER);
        /** 设置抗锯齿 */
        textPaint.setAntiAlias(true);

        /** 横线画笔实例化 */
        linePaint = new Paint();
        /** 设置画笔颜色 */
        linePaint.setColor(textColor);
        /** 设置画笔宽度 */
        linePaint.setStrokeWidth(strokeWidth);
        /** 设置抗锯齿 */
        textPaint.setAntiAlias(true);
    }

    /**
     * 设置分子的文本，并刷新视图
     * @param numerator
     */
    public void setMolecularText(String numerator){
        this.numerator = numerator;

        // postInvalidate may be called from any thread; the new text appears on the next draw.
        postInvalidate();
    }

    /**
     * 设置分母的文本，并刷新视图
     * @param denominator
     */
    public void setDenominatorText(String denominator){
        this.denominator = denominator;

        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Default View measurement decides the width; this replaces the resource-based starting
        // width so the centring follows the real size.
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn at x = viewWidth / 2, and because the paint is centre-aligned each string
        // is centred on that point.
        super.onDraw(canvas);

        // 绘制分子
        canvas.drawText(numerator, viewWidth / 2, textSize + padding, textPaint);

        // 绘制横线
        float lineLeft = (viewWidth - lineLength) / 2;
        // Positions build down from the top: numerator baseline at textSize + padding, line at
        // textSize + 2 * padding, denominator baseline one textSize lower; with textSize 22 and
        // padding 4 these are 26, 30 and 52.
        float lineY = textSize + padding * 2;
        // lineLeft centres the line; for width 62 and length 43, (62 - 43) / 2 is 9 in integer
        // arithmetic, so the line runs from 9 to 52.
        float lineRight = lineLeft + lineLength;
        canvas.drawLine(lineLeft, lineY, lineRight, lineY, linePaint);

        // 绘制分母
        canvas.drawText(denominator, viewWidth / 2, lineY + textSize, textPaint);
    }
}
