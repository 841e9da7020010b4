package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Draws the drawable as a centred circle, with an optional progress ring and either an
 * unread-number badge or a plain red dot in the top-right corner.
 */
public class HeadPortraitView extends ImageView {
    private Paint paint;
    private Paint progressPaint;
    private Paint tipsPaint;//红点和未读数字背景
    private Paint textPaint;
    private Matrix matrix;

    private int viewWidth;
    private int viewHeight;
    private int radius;

    /**
     * Field initializers run after super(...), so getContext() already has a context here.
     */
    private int strokeWidth = dpToPx(2);//进度条宽度

    private int dotRadius = dpToPx(6);//红点宽度
    private int redNumWidth = dpToPx(12);//红点数字宽度

    private int progress;

    private int progressColor = Color.parseColor("#00ca6d");
    private int tipsColor = Color.parseColor("#ff3a30");
    private String redNum;// 红点数字
    private RectF progressRect;
    private Rect textBounds;

    private boolean showRedDot = false;

    public HeadPortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public HeadPortraitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        matrix = new Matrix();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(12);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);

        tipsPaint = new Paint();
        tipsPaint.setAntiAlias(true);
        tipsPaint.setStyle(Paint.Style.FILL);
        tipsPaint.setColor(tipsColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(24);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textBounds = new Rect();
    }

    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * Requires the drawable to be a BitmapDrawable, or the cast throws. The first non-zero view
     * size is kept, so later size changes do not move or resize the circle. Example: 100x80 gives
     * radius 40, drawn at (10, 0).
     */
    private void setBitmapShader(Canvas canvas) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        Bitmap preHandBit = bitmapDrawable.getBitmap();
        Bitmap bitmap = preHandBit.copy(Bitmap.Config.ARGB_8888, true);
        contentWidth = contentWidth == 0 ? getWidth() : contentWidth;
        contentHeight = contentHeight == 0 ? getHeight() : contentHeight;
        int minWidth = contentWidth < contentHeight ? contentWidth : contentHeight;
        bitmapRadius = minWidth / 2;
        canvas.drawBitmap(createCircleBitmap(bitmap, bitmapRadius), contentWidth /2 - bitmapRadius, contentHeight / 2 - bitmapRadius, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // These replace the dp defaults with a third of the width, e.g. 90px gives 30. getWidth()
        // returns the last layout's width, so on the first measure pass these are 0.
        dotRadius = viewWidth / 3;
        redNumWidth = viewWidth / 3;
        radius = Math.min(viewHeight, viewWidth) / 2 - strokeWidth;
    }

    private int bitmapRadius;
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            setBitmapShader(canvas);
            if (progress > 0) {
                if (progressRect == null) {
                    // Built once and inset by half the stroke, so the stroke stays inside the view
                    // bounds.
                    progressRect = new RectF(strokeWidth / 2, strokeWidth / 2,
                            (viewWidth - strokeWidth / 2), (viewHeight - strokeWidth / 2));
                }
                // progress is a percentage that starts at 3 o'clock; 25 sweeps 90 degrees.
                // Multiplying before dividing keeps integer precision.
                canvas.drawArc(progressRect, 0, progress * 360 / 100, false, progressPaint);
            }
            // A number badge takes precedence over the plain dot.
            if (!TextUtils.isEmpty(redNum)) {
                textPaint.getTextBounds(redNum, 0, redNum.length(), textBounds);
                int height = textBounds.height();
                canvas.drawCircle(viewWidth - redNumWidth / 2, redNumWidth / 2, redNumWidth / 2, tipsPaint);
                // Moves the baseline down by 2/5 of the text height so the digits sit near the
                // circle's centre.
                canvas.drawText(redNum, viewWidth - redNumWidth / 2, redNumWidth / 2 + height * 2 / 5, textPaint);
            } else if (showRedDot) {
                canvas.drawCircle(viewWidth - dotRadius / 2, dotRadius * 3 / 5, dotRadius / 2, tipsPaint);
            }
        } else {
            super.onDraw(canvas);
        }
    }


    /**
     * Centre-crops to a square, scales it to the diameter, then masks it to a circle. Example:
     * 200x300 is cropped from y=50 to 200x200.
     */
    public  Bitmap createCircleBitmap(Bitmap bitmap, int radius) {
        int diameter = radius * 2;
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        // 居中裁剪为正方形
        if (bitmapHeight > bitmapWidth) {
            bitmap = Bitmap.createBitmap(bitmap, 0, (bitmapHeight - bitmapWidth) / 2, bitmapWidth, bitmapWidth);
        } else if (bitmapHeight < bitmapWidth) {
            bitmap = Bitmap.createBitmap(bitmap, (bitmapWidth - bitmapHeight) / 2, 0, bitmapHeight, bitmapHeight);
        }
        if (bitmap.getWidth() != diameter || bitmap.getHeight() != diameter) {
            bitmap = Bitmap.createScaledBitmap(bitmap, diameter, diameter, true);
        }

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn, so everything outside the
        // circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    //设置当前的进度
    public void setProgress(int progress) {
        // Not clamped. 0 or below hides the arc, and above 100 the sweep passes a full turn.
        this.progress = progress;
        postInvalidate();
    }

    /**
     * @param dp dp值
     * @return 转化后的px值
     */
    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel: 6dp at density 2.625 is 15.75, which becomes 16.
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    public void setTipsColor(int tipsColor) {
        this.tipsColor = tipsColor;
        postInvalidate();
    }

    public void setIsShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
        postInvalidate();
    }

    /**
     * The next onMeasure replaces this with a third of the width.
     */
    public void setRedNumWidth(int redNumWidth) {
        this.redNumWidth = redNumWidth;
        postInvalidate();
    }

    /**
     * Integer.toString never returns an empty string, so every call, including 0 or a negative
     * number, sets redNum and shows the badge.
     */
    public void setRedNum(int num) {
        String n = Integer.toString(num);
        if (!TextUtils.isEmpty(n)) {
            redNum = n;
        }
        postInvalidate();
    }
}
