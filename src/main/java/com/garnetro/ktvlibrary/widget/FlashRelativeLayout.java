/*
 * Paints a short shine across the layout: a diagonal white gradient stripe drawn over a band
 * centered vertically moves from the left edge to the right while its alpha fades out. The
 * gradient is built once the view first has a non-zero size, the animator moves it through the
 * shared matrix and repaints, and onDraw draws it only while mAnimating is set. startAnimation
 * runs four passes, after which the view stops itself.
 */
package com.garnetro.ktvlibrary.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;

/**
 * 带有闪烁效果的 RelativeLayout
 */
public class FlashRelativeLayout extends RelativeLayout {
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private float mTranslateX = 0;
    private float mTranslateY = 0;
    private Paint mPaint;
    private ValueAnimator valueAnimator;
    private Shader mGradient;
    private Matrix mGradientMatrix;
    private boolean mAnimating = false;
    private Rect rect;
    private int mFlashHeight;

    public FlashRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FlashRelativeLayout(Context context) {
        this(context, null);
    }

    public FlashRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The band is mFlashHeight tall and centered: a height of 100 with a band of 44 gives top
        // 28 and bottom 72. Here getWidth and getHeight hold the last laid-out size, while
        // onSizeChanged uses the new size.
        rect.set(mFlashHeight, (getHeight() - mFlashHeight) / 2, getWidth(), (getHeight() + mFlashHeight) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The gradient is created only for the first non-zero size; later size changes move the
        // band but keep the first gradient.
        if (mViewWidth == 0) {
            mViewWidth = getWidth();
            mViewHeight = getHeight();
            if (mViewWidth > 0) {
                // The colors run transparent, bright white, transparent along the diagonal from
                // the top-left corner to one tenth of the width; CLAMP keeps everything outside
                // that span transparent.
                mGradient = new LinearGradient(0,
                        0,
                        mViewWidth / 10,
                        mViewHeight,
                        new int[]{
                                0x00FFFFFF,
                                0xE5FFFFFF,
                                0x00FFFFFF,
                        },
                        null,
                        Shader.TileMode.CLAMP
                );
                mPaint.setShader(mGradient);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                mGradientMatrix = new Matrix();
                // Starting two widths to the left keeps the stripe off the view until the animator
                // moves it.
                mGradientMatrix.setTranslate(-2 * mViewWidth, mViewHeight);
                mGradient.setLocalMatrix(mGradientMatrix);
                rect.set(mFlashHeight, (h - mFlashHeight) / 2, w, (h + mFlashHeight) / 2);
            }
        }
    }

    private void init() {
        rect = new Rect();
        mPaint = new Paint();
        // A layout without a background draws nothing by itself, and onDraw would never run.
        setWillNotDraw(false);
        initGradientAnimator();
        // KtvApplication.mAppContext must already be set when this view is constructed.
        mFlashHeight = (int) KtvApplication.mAppContext.getResources().getDimension(R.dimen.x44);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the shine covers the background but stays
        // under the child views.
        super.onDraw(canvas);
        if (mAnimating && mGradientMatrix != null) {
            canvas.drawRect(rect, mPaint);
        }
    }

    private void initGradientAnimator() {
        valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.setDuration(600);
        // A repeat count of 3 plays the 600 ms sweep four times, 2400 ms in all.
        valueAnimator.setRepeatCount(3);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // At value 0.5 the stripe is shifted by half the width and alpha is 127;
                // setTranslate also replaces the starting vertical offset with 0.
                mTranslateX = mViewWidth * value;
                if (mGradientMatrix != null) {
                    mGradientMatrix.setTranslate(mTranslateX, 0);
                }
                if (mGradient != null) {
                    mGradient.setLocalMatrix(mGradientMatrix);
                }
                if (mPaint != null) {
                    mPaint.setAlpha((int) (255 * (1 - value)));
                }
                invalidate();
            }

        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stopAnimation();
            }
        });
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (mAnimating && valueAnimator != null) {
            // The flag is cleared before cancel because cancel reports onAnimationEnd, which calls
            // back into this method; the guard turns that call into a no-op.
            mAnimating = false;
            valueAnimator.cancel();
            invalidate();
        }
    }

    /**
     * 动画开始
     */
    public void startAnimation() {
        // Calls made while the shine is running are ignored, so the animator restarts only after
        // it has ended or been stopped.
        if (!mAnimating && valueAnimator != null) {
            mAnimating = true;
            valueAnimator.start();
        }
    }
}
