/*
 * Runs a like animation in a RelativeLayout. addLoveIcon adds an ImageView pinned to the bottom
 * centre. A ValueAnimator then moves it along a curve for three seconds, from the bottom centre to
 * a random point on the top edge, while fading it out. When the animation ends, the icon is
 * removed. Each call makes its own icon and animator, so several icons can float at once; the only
 * state they share is the Random that shapes each curve.
 */
package com.garnetro.ktvlibrary.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Container of the room's like animation: each added icon floats from the bottom centre to the
 * top along a random Bezier curve, fading out, and is removed at the end.
 */
public class LoveIconView extends RelativeLayout {

    private static final long DURATION = 3000;

    private final Random random = new Random();

    public LoveIconView(Context context) {
        super(context);
    }

    public LoveIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoveIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLoveIcon(int resId) {
        final ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(icon, params);

        int width = getWidth();
        int height = getHeight();
        PointF start = new PointF(width / 2f, height);
        // Math.max(width, 1) keeps nextInt's bound positive: with width 0, nextInt(1) returns 0
        // instead of throwing.
        PointF end = new PointF(random.nextInt(Math.max(width, 1)), 0);
        // The two control points sit a quarter of the height from the bottom and from the top,
        // each at a random x, so every icon bends differently; a 400x800 view puts them at y 600
        // and y 200.
        PointF control1 = new PointF(random.nextInt(Math.max(width, 1)), height * 3 / 4f);
        PointF control2 = new PointF(random.nextInt(Math.max(width, 1)), height / 4f);
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                // Centres the icon on the curve point horizontally and puts its bottom edge on the
                // point, so it starts on the bottom edge and ends just above the top at y 0.
                icon.setX(point.x - icon.getWidth() / 2f);
                icon.setY(point.y - icon.getHeight());
                // Alpha follows the interpolated fraction, e.g. 0.25 of the way along gives alpha
                // 0.75, reaching 0 at the end.
                icon.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the icon once it has faded keeps finished icons from piling up as
                // children.
                removeView(icon);
            }
        });
        animator.start();
    }
}
