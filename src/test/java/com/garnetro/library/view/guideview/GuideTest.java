/*
 * Builds an activity whose content FrameLayout holds a 200x100 target with id 7 at margins 100 and
 * 300, and lays the decor out at 480x800. Each test then shows a guide with one component, a fixed
 * 50x20 tip anchored above the target and fitted to its end. It checks that the tip's parent mask
 * sits on the decor, where the tip lands, and how a tap dismisses the guide. The visibility
 * listener appends to `events`, so its text records the order of shown and dismissed.
 */
package com.garnetro.library.view.guideview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide covers the activity, puts its component above the target's right edge, and goes away
 * on a tap, which it keeps to itself unless the builder lets it through.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private Activity activity;
    private ViewGroup decor;
    private View target;
    private View tip;
    private final StringBuilder events = new StringBuilder();

    /**
     * Reports its given size whatever the measure spec, so the tip is always 50x20 and its
     * expected position can be computed.
     */
    private static class FixedView extends View {
        private final int width, height;

        FixedView(Context context, int width, int height) {
            super(context);
            this.width = width;
            this.height = height;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(width, height);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        tip = new FixedView(activity, 50, 20);
        FrameLayout content = new FrameLayout(activity);
        target = new View(activity);
        // The id 7 is the one the builder's setTargetViewId looks up.
        target.setId(7);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.leftMargin = 100;
        params.topMargin = 300;
        content.addView(target, params);
        activity.setContentView(content);
        decor = (ViewGroup) activity.getWindow().getDecorView();
        // Laying out before the guide is shown gives the target its window location.
        layout();
    }

    private void layout() {
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    private Guide build(boolean outsideTouchable) {
        Guide guide = new GuideBuilder().setTargetViewId(7).setAlpha(150).setOutsideTouchable(outsideTouchable)
                .setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                        events.append("shown ");
                    }

                    @Override
                    public void onDismiss() {
                        events.append("dismissed");
                    }
                })
                .addComponent(new GuideComponent() {
                    @Override
                    public View createView(LayoutInflater inflater) {
                        return tip;
                    }

                    @Override
                    public int getAnchor() {
                        return ANCHOR_TOP;
                    }

                    @Override
                    public int getFitPosition() {
                        return FIT_END;
                    }

                    @Override
                    public int getXOffset() {
                        return 10;
                    }

                    @Override
                    public int getYOffset() {
                        return -5;
                    }
                }).createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(activity);
        // Layout runs again so that the mask and the tip just added to the decor get measured and
        // placed.
        layout();
        return guide;
    }

    private boolean touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The point (5, 5) lies well left of and above the target, whose content margins start at
        // 100 and 300.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void showsTipAboveTargetAndTapDismisses() {
        build(false);
        View mask = (View) tip.getParent();
        assertEquals(decor, mask.getParent());
        int[] location = new int[2];
        target.getLocationInWindow(location);
        // FIT_END lines the tip's right edge up with the target's, plus the x offset. With the
        // target at x 100 this gives 100 + 200 - 50 + 10 = 260.
        assertEquals(location[0] + 200 - 50 + 10, tip.getLeft());
        // ANCHOR_TOP puts the tip's bottom at the target's top, and the y offset of -5 lifts it
        // further. With the target at y 300 this gives 300 - 20 - 5 = 275.
        assertEquals(location[1] - 20 - 5, tip.getTop());

        // Without outside touch the mask consumes the down, and the guide stays shown until the
        // up.
        assertTrue(touch(mask, MotionEvent.ACTION_DOWN));
        assertEquals("shown ", events.toString());
        touch(mask, MotionEvent.ACTION_UP);
        assertEquals("shown dismissed", events.toString());
        assertNull(mask.getParent());
    }

    @Test
    public void outsideTouchableGuidePassesTheTapOn() {
        build(true);
        View mask = (View) tip.getParent();
        // With outside touch the mask declines the down, so the tap can pass on, and the guide is
        // dismissed on the down itself.
        assertFalse(touch(mask, MotionEvent.ACTION_DOWN));
        assertEquals("shown dismissed", events.toString());
        assertNull(mask.getParent());
    }
}
