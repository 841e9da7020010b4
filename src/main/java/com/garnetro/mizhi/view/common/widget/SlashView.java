/*
 * Draws a two-colour split button: overlapping left and right rectangles, a triangle in the left
 * colour that forms a slanted divider, and a fixed label centred in each half. onMeasure caches
 * the measured size that onDraw uses, and each colour or size setter invalidates to redraw. An
 * ACTION_DOWN calls the SlashClickListener's left or right method according to which half was
 * touched.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlashView extends View{

    private Paint leftPaint;
    private Paint rightPaint;
    private Paint leftTextPaint;
    private Paint rightTextPaint;
    /**
     * Cached in onMeasure and 0 before the first measure, so nothing visible is drawn until then.
     */
    private int viewWidth;
    private int viewHeight;
    private SlashClickListener clickListener;


    public SlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    private void initPaints() {
        leftPaint = new Paint();
        leftPaint.setColor(Color.GREEN);
        leftPaint.setAntiAlias(true);
        rightPaint = new Paint();
        rightPaint.setColor(Color.RED);
        rightPaint.setAntiAlias(true);

        leftTextPaint = new Paint();
        leftTextPaint.setColor(Color.WHITE);
        leftTextPaint.setAntiAlias(true);
        rightTextPaint = new Paint();
        rightTextPaint.setColor(Color.WHITE);
        rightTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画矩形
        canvas.drawRect(0, 0, viewWidth / 2 + 30, viewHeight, leftPaint);
        // The right rectangle is drawn after the left one and covers the overlap. With width 400,
        // left spans 0 to 230 and right spans 170 to 400.
        canvas.drawRect(viewWidth / 2 - 30, 0, viewWidth, viewHeight, rightPaint);

        Path path = new Path();
        //画path
        path.moveTo(viewWidth / 2 - 30, -viewHeight);
        path.lineTo(viewWidth / 2 - 30, viewHeight);
        path.lineTo(viewWidth / 2 + 60, 0);
        path.close();
        canvas.drawPath(path, leftPaint);

        int tWidth = measureTextWidth(leftTextPaint, "选择其他合作者");
        // rHeight is the right label's measured width.
        int rHeight = measureTextWidth(rightTextPaint, "独立完成配音");
        //画文字
        Paint.FontMetrics fm = leftTextPaint.getFontMetrics ();
        // The font's ascent-to-descent height, rounded up, plus 2. Putting the baseline a quarter
        // of it below the centre roughly centres the text vertically.
        int textHeight = (int) (Math.ceil (fm.descent - fm.ascent) + 2);
        // The labels are centred horizontally at one quarter and three quarters of the width.
        canvas.drawText("选择其他合作者", viewWidth / 4  -  tWidth / 2 , viewHeight / 2 + textHeight / 4, leftTextPaint);

        canvas.drawText("独立完成配音",  viewWidth / 4 * 3  -  rHeight / 2, viewHeight / 2 + textHeight / 4, rightTextPaint);
    }

    public void setleftColor(int color){
        leftPaint.setColor(color);
        invalidate();
    }

    public void setRightColor(int color){
        rightPaint.setColor(color);
        invalidate();
    }

    public void setLeftTextColor(int color){
        leftTextPaint.setColor(color);
        invalidate();
    }

    public void setRightTextColor(int color){
        rightTextPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size){
        leftTextPaint.setTextSize(size);
        rightTextPaint.setTextSize(size);
        invalidate();
    }

    /**
     * Sums each character's advance rounded up, so the total can exceed the true width by up to 1
     * px per character: two 10.2 px glyphs give 22. It returns 0 for null or empty text.
     */
    public static int measureTextWidth(Paint paint, String text) {
        if (text == null || text.length() <= 0) {
            return 0;
        }
        int length = text.length();
        float[] widths = new float[length];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int i = 0; i < length; i++) {
            textWidth += (int) Math.ceil(widths[i]);
        }
        return textWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            {
                // The hit test splits at the vertical midline, not along the slanted edge. The
                // listener fires on ACTION_DOWN and a press is ignored while none is set.
                if (clickListener == null) {
                    break;
                }
                if (event.getX() < viewWidth / 2){
                    clickListener.onLeftClick();
                }else {
                    clickListener.onRightClick();
                }
                break;
            }
        }
        // Every event, including one already reported to the listener, still goes to
        // View.onTouchEvent afterwards.
        return super.onTouchEvent(event);
    }

    /**
     * This overload takes a SlashClickListener and does not register a View.OnClickListener.
     */
    public void setOnClickListener(SlashClickListener listener){
        clickListener = listener;
    }

    public interface SlashClickListener{
        void onLeftClick();
        void onRightClick();
    }

}
