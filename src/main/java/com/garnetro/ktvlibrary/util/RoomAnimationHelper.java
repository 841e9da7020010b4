/*
 * View animation helpers for the room screen: an endless spin, a pop-in flower view that removes
 * itself, and a reset of animation and horizontal offset for several views. rotate uses the older
 * Animation framework, while showSendFlowerAnim uses ViewPropertyAnimator. clearAnimation
 * therefore stops only the former.
 */
package com.garnetro.ktvlibrary.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

/***
 * 房间动画辅助类
 */

public class RoomAnimationHelper {

    public static void rotate(View v) {
        // Clearing first drops any running animation, so the new spin starts again from 0 degrees.
        v.clearAnimation();
        // A pivot at 0.5 of the view's own width and height spins the view about its center. One
        // full turn takes 5000 ms at constant speed, and it repeats until cleared.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        animation.setDuration(5000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    public static void showSendFlowerAnim(final View flowerView, final ViewGroup parentView, RelativeLayout.LayoutParams layoutParams) {
        // The view is attached with the caller's layout params, starts at 10% opacity and 20%
        // scale, and grows to full size over 1000 ms. The anticipate-overshoot interpolator makes
        // it dip back, then pass full size before settling.
        parentView.addView(flowerView, layoutParams);
        flowerView.setAlpha(0.1f);
        flowerView.setScaleX(0.2f);
        flowerView.setScaleY(0.2f);
        flowerView.animate()
                .setDuration(1000)
                .alpha(1)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setInterpolator(new AnticipateOvershootInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removal waits another 1000 ms after the grow ends, so the flower stays
                        // on screen about two seconds in total.
                        if (parentView != null && parentView.getContext() != null) {
                            parentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The parent's context is cast to Activity to post the removal
                                    // on the UI thread, so the parent must belong to an Activity.
                                    if (parentView != null && parentView.getContext() != null) {
                                        ((Activity) parentView.getContext()).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Checking the parent first makes removal a no-op if
                                                // the flower was already detached or moved to
                                                // another parent.
                                                if (flowerView.getParent() == parentView) {
                                                    parentView.removeView(flowerView);
                                                }
                                            }
                                        });

                                    }
                                }
                            }, 1000);
                        }
                    }
                })
                .start();
    }

    public static void clearAnimationAndX0(View... views) {
        for (View view : views) {
            // Only Animation-based motion is stopped and the X offset reset to 0; scale, alpha and
            // Y translation are left unchanged.
            view.clearAnimation();
            view.setTranslationX(0);
        }
    }

}
