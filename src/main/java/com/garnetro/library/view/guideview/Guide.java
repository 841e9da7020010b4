/*
 * Shows a guide overlay. show finds the target view by id and takes its bounds in window or screen
 * coordinates. It builds a MaskView holding each builder component's inflated view and adds the
 * mask over the activity's decor view. The mask paints a dark layer with a gap at the target, lays
 * each component out beside the target, and ends the guide on touch. The mask field is the shared
 * state: show sets it, and dismiss detaches it and clears it. The builder's listener hears each
 * show and dismiss.
 */
package com.garnetro.library.view.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-time overlay over the whole activity: a dark mask with a hole at the target view, and the
 * builder's components placed beside the hole. Any tap dismisses it.
 */
public class Guide {

    private final GuideBuilder builder;
    /**
     * Defaults to false, so the target is located on the screen unless this is set before show.
     */
    private boolean shouldCheckLocInWindow;
    /**
     * Non-null only between show and dismiss.
     */
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /**
     * @param checkInWindow true: the target is located in window coordinates, false: on the
     *                      screen
     */
    public void setShouldCheckLocInWindow(boolean checkInWindow) {
        this.shouldCheckLocInWindow = checkInWindow;
    }

    public void show(Activity activity) {
        Rect targetRect = new Rect();
        View target = activity.findViewById(builder.targetViewId);
        // If no view has the id, targetRect stays at 0,0,0,0, which counts as empty. The mask then
        // covers everything, and components are placed from the top-left corner.
        if (target != null) {
            int[] location = new int[2];
            if (shouldCheckLocInWindow) {
                target.getLocationInWindow(location);
            } else {
                target.getLocationOnScreen(location);
            }
            targetRect.set(location[0], location[1], location[0] + target.getWidth(),
                    location[1] + target.getHeight());
        }
        mask = new MaskView(activity, targetRect);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideComponent component : builder.components) {
            // Components and their views are added in the same order, which onLayout relies on to
            // pair child i with component i.
            mask.addComponent(component, component.createView(inflater));
        }
        // Added as the decor view's last child at full size, so it draws over the activity's
        // content.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        // Returns early before show or after a first dismiss, so onDismiss fires once per shown
        // mask.
        if (mask == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) {
            parent.removeView(mask);
        }
        mask = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private class MaskView extends ViewGroup {
        private final Rect targetRect;
        private final Paint paint = new Paint();
        private final List<GuideComponent> components = new ArrayList<>();

        MaskView(Context context, Rect targetRect) {
            super(context);
            this.targetRect = targetRect;
            // Black with the builder's alpha; the default of 255 gives an opaque mask.
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            // A ViewGroup skips onDraw by default; without this the mask would not be painted.
            setWillNotDraw(false);
        }

        void addComponent(GuideComponent component, View view) {
            components.add(component);
            addView(view);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            for (int i = 0; i < getChildCount(); i++) {
                // AT_MOST lets each component take its wrapped size, capped at the mask's size.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                GuideComponent component = components.get(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                // Any fit value other than FIT_END lines the child up with the target's left edge,
                // and any anchor other than ANCHOR_TOP puts it below the target. For a target of
                // 100,200,300,260 and a 150 by 80 child with FIT_END and ANCHOR_TOP, left is 300 -
                // 150 = 150 and top is 200 - 80 = 120, before the offsets are added.
                int left = component.getFitPosition() == GuideComponent.FIT_END
                        ? targetRect.right - width : targetRect.left;
                int top = component.getAnchor() == GuideComponent.ANCHOR_TOP
                        ? targetRect.top - height : targetRect.bottom;
                left += component.getXOffset();
                top += component.getYOffset();
                child.layout(left, top, left + width, top + height);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // With overlayTarget set, or no target found, one rectangle darkens the whole view.
            if (builder.overlayTarget || targetRect.isEmpty()) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                return;
            }
            // Four bands around the target leave it uncovered.
            canvas.drawRect(0, 0, getWidth(), targetRect.top, paint);
            canvas.drawRect(0, targetRect.bottom, getWidth(), getHeight(), paint);
            // The side bands span only the target's height, so they never overlap the top and
            // bottom bands and darken any area twice.
            canvas.drawRect(0, targetRect.top, targetRect.left, targetRect.bottom, paint);
            canvas.drawRect(targetRect.right, targetRect.top, getWidth(), targetRect.bottom, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only with outsideTouchable set does the down event dismiss at once; returning false
            // leaves it unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN && builder.outsideTouchable) {
                // The tap also reaches the views below.
                dismiss();
                return false;
            }
            // Otherwise every event is consumed so nothing below reacts, and the guide closes when
            // the finger lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
    }
}
