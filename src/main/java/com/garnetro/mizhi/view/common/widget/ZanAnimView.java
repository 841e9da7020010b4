/*
 * Plays a like animation at a chosen point: a ring bitmap that expands while fading out, and a
 * heart bitmap that grows in, dips slightly and then vanishes. startAnimation runs three
 * ValueAnimators that write ringScale and heartScale and request redraws. onDraw reads those two
 * fields to place, scale and fade each bitmap around centerX and centerY. setCenter is meant to be
 * called before startAnimation, since it sets the point and resets both scales.
 */
package com.garnetro.mizhi.view.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garnetro.mizhi.R;

public class ZanAnimView extends View {

    private Paint ringPaint;
    private Paint heartPaint;
    private Bitmap heartBitmap;
    private Bitmap ringBitmap;
    /**
     * Target sizes in dp divided by the bitmap width. For example, a 100 px wide heart on a
     * density-2 screen gives 40 / 100 = 0.4 for the 20 dp minimum.
     */
    private float heartMinScale;
    private float ringMinScale;
    private float ringMaxScale;
    private float heartMaxScale;
    private float heartScale;
    private float ringScale;
    private float centerY;
    private float centerX;
    /**
     * Both draws share one matrix; setScale replaces its contents each time, so no earlier scale
     * carries over.
     */
    private Matrix matrix;

    public ZanAnimView(Context context) {
        this(context, null);
    }

    public ZanAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZanAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        matrix = new Matrix();
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setAntiAlias(true);

        heartPaint = new Paint();
        heartPaint.setStyle(Paint.Style.FILL);
        heartPaint.setAntiAlias(true);

        heartBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.xinxing);
        ringBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.yuanhuan);

        heartMinScale = dpToPx(20f) / heartBitmap.getWidth();
        heartMaxScale = dpToPx(50f) / heartBitmap.getWidth();
        ringMinScale = dpToPx(40f) / ringBitmap.getWidth();
        ringMaxScale = dpToPx(100f) / ringBitmap.getWidth();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is drawn only strictly between 0 and 1, so it is hidden at both ends. Its alpha
        // falls as it grows: at 0.5 it is 127.
        if (ringScale > 0 && ringScale < 1) {
            canvas.save();
            float currentRingScale = ringScale;
            // Shifts the origin so the scaled bitmap is centered. A 200 px wide ring at scale 0.5
            // is drawn 100 px wide, so its left edge sits at centerX - 50.
            canvas.translate(centerX - (ringBitmap.getWidth() * currentRingScale) / 2f, centerY - (ringBitmap.getHeight() * currentRingScale) / 2f);
            ringPaint.setAlpha((int) (255 - 255 * ringScale));
            matrix.setScale(currentRingScale, currentRingScale);
            canvas.drawBitmap(ringBitmap, matrix, ringPaint);
            canvas.restore();
        }
        if (heartScale > 0 && heartScale <= 1) {
            canvas.save();
            float currentHeartScale = heartScale;
            canvas.translate(centerX - (heartBitmap.getWidth() * currentHeartScale) / 2f, centerY - (heartBitmap.getHeight() * currentHeartScale) / 2f);
            // Heart alpha rises from near 30 to 255 as the scale nears 1. During the dip to 0.9 it
            // is 30 + 202.5, truncated to 232.
            heartPaint.setAlpha((int) (30 + 225 * heartScale));
            matrix.setScale(currentHeartScale, currentHeartScale);
            canvas.drawBitmap(heartBitmap, matrix, heartPaint);
            canvas.restore();
        }
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
        // Zeroing both scales hides the bitmaps on the next draw until an animator writes new
        // values.
        ringScale = 0;
        heartScale = 0;
    }

    public void startAnimation() {
        // Runs after the heart reaches full size; its end sets heartScale to 0 to hide the heart.
        final ValueAnimator bounceAnimator = ValueAnimator.ofFloat(1f, 0.9f, 1f);
        bounceAnimator.setDuration(600).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                heartScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                heartScale = 0;
                postInvalidate();
            }
        });
        final ValueAnimator heartAnimator = ValueAnimator.ofFloat(0, 1);
        // Timeline: the ring runs 0 to 600 ms, the heart grows from 200 to 800 ms, and the dip
        // runs 800 to 1400 ms. Each call builds new animators, so overlapping calls write the same
        // fields.
        heartAnimator.setStartDelay(200);
        heartAnimator.setDuration(600).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                heartScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        heartAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bounceAnimator.start();
            }
        });
        ValueAnimator ringAnimator = ValueAnimator.ofFloat(0, 1);
        ringAnimator.setDuration(600).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ringScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        heartAnimator.start();
        ringAnimator.start();
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 20 dp at density 2.75 is 55, plus 0.5 gives 55.5, truncated
        // to 55.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
