/*
 * Draws a text label twice at one spot: first in progressPaint, then in fillPaint clipped to the
 * left progress/maxProgress share of the view width, so the label seems to fill with the second
 * color from left to right. The view size comes from a global layout listener that records width
 * and height once both are positive and then removes itself; until then onDraw draws nothing. The
 * setters store the new value and redraw only when refreshable is true.
 */
package com.garnetro.mizhi.view.dub.widget.srt;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.garnetro.mizhi.R;

public class ProgressTextView extends View {

    private Paint progressPaint;
    private Paint fillPaint;
    private float textWidth;
    private float textX;
    private float textY;
    private Paint.FontMetrics fontMetrics;
    private int maxProgress = 100;

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    private String text = "00:00s";

    public ProgressTextView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }


    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setDither(true);
        progressPaint.setColor(getResources().getColor(R.color.black));
        progressPaint.setFakeBoldText(true);
        progressPaint.setTextSize(getResources().getDimension(R.dimen.x21));
        // Copying progressPaint keeps the text size, dither and anti-aliasing equal, so both
        // passes draw the same glyphs in different colors.
        fillPaint = new Paint(progressPaint);
        fillPaint.setFakeBoldText(true);
        fillPaint.setColor(getResources().getColor(R.color.white));
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reads the size once it is positive and then unregisters, so later resizes do not
                // update viewWidth or viewHeight.
                if (viewWidth <= 0 || viewHeight <= 0) {
                    viewWidth = getWidth();
                    viewHeight = getHeight();
                    if (viewWidth <= 0 || viewHeight <= 0) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

    }

    /**
     * 设置进度条颜色值
     */
    public void setProgressColor(int color, boolean refreshable) {
        progressPaint.setColor(color);
        if (refreshable) {
            invalidate();
        }
    }

    /**
     * 设置填充的前景色
     */
    public void setFillColor(int color, boolean refreshable) {
        fillPaint.setColor(color);
        if (refreshable) {
            invalidate();
        }
    }

    /**
     * 设置显示文字
     */
    public void setText(String text, boolean refreshable) {
        this.text = text;
        if (TextUtils.isEmpty(text)) {
            textWidth = 0;
        } else {
            // textWidth is set only here, so the initial text counts as width 0 until setText is
            // called.
            textWidth = progressPaint.measureText(this.text);
        }
        if (refreshable) {
            invalidate();
        }
    }

    int viewWidth = 0;
    int viewHeight = 0;
    private int progress = 0;

    /**
     * 设置要显示的进度
     */
    public void setProgress(int progress, boolean refreshable) {
        this.progress = progress;
        if (refreshable) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth <= 0 || viewHeight <= 0) return;
        if (text == null) return;
        // The text starts a third of the free width from the left; a view 300 px wide with 60 px
        // of text gives x = 80.
        textX = (viewWidth - textWidth) / 3;
        // The font metrics and the baseline are worked out on the first draw only, and the
        // baseline centers the top-to-bottom box; for example height 100, top -20 and bottom 5
        // give 100 - 37.5 - 5 = 57.5.
        if (fontMetrics == null) {
            fontMetrics = progressPaint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            textY = viewHeight - ((viewHeight - textHeight) / 2) - fontMetrics.bottom;
        }
        canvas.drawText(text, textX, textY, progressPaint);
        canvas.save();//为了重复绘制而保存下当前画布状态
        if (maxProgress != 0) {
            // The fill covers progress/maxProgress of the full view width in integer math; width
            // 300 with progress 40 of 100 clips at 120, so the fill copy shows over the left 120
            // px.
            canvas.clipRect(0, 0, viewWidth * progress / maxProgress, viewHeight);//这里left，right被替换为绝对位置
            canvas.drawText(text, textX, textY, fillPaint);
            canvas.restore();//回复之前的画布状态以便其他部分正常绘制
        }
    }
}
