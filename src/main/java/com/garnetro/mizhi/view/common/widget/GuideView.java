package com.garnetro.mizhi.view.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen guide over an activity: a coloured mask with a round hole over the target view and
 * a custom view placed above the hole. A tap anywhere goes to the OnGuideClickListener, or hides
 * the guide when there is none.
 */
public class GuideView extends FrameLayout implements View.OnClickListener {

    /** Where the custom view sits relative to the target. */
    public enum Direction {
        TOP
    }

    /** The shape of the hole. */
    public enum MyShape {
        CIRCULAR
    }

    public interface OnGuideClickListener {
        void onGuideClicked();
    }

    private final Activity activity;
    private View targetView;
    private View customGuideView;
    private Direction direction = Direction.TOP;
    private MyShape shape = MyShape.CIRCULAR;
    private int offsetX;
    private int offsetY;
    private int radius = -1;
    private OnGuideClickListener onGuideClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int[] targetCenter = new int[2];

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setOnClickListener(this);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void show() {
        if (getParent() != null) {
            return;
        }
        if (customGuideView != null) {
            addView(customGuideView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            removeAllViews();
            parent.removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (onGuideClickListener != null) {
            onGuideClickListener.onGuideClicked();
        } else {
            hide();
        }
    }

    /** The target's centre in this view's coordinates; the target may move until it is laid out. */
    private void locateTarget() {
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationInWindow(self);
        targetView.getLocationInWindow(target);
        targetCenter[0] = target[0] - self[0] + targetView.getWidth() / 2;
        targetCenter[1] = target[1] - self[1] + targetView.getHeight() / 2;
    }

    private int holeRadius() {
        return radius >= 0 ? radius : Math.max(targetView.getWidth(), targetView.getHeight()) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (customGuideView == null) {
            return;
        }
        locateTarget();
        int width = customGuideView.getMeasuredWidth();
        int height = customGuideView.getMeasuredHeight();
        int childLeft = targetCenter[0] - width / 2 + offsetX;
        int childTop = targetCenter[1] - holeRadius() - height + offsetY;
        customGuideView.layout(childLeft, childTop, childLeft + width, childTop + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        locateTarget();
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (shape == MyShape.CIRCULAR) {
            path.addCircle(targetCenter[0], targetCenter[1], holeRadius(), Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Activity activity) {
            guideView = new GuideView(activity);
        }

        /**
         * The context must be an Activity: the guide is added over its window.
         */
        public static Builder newInstance(Context context) {
            return new Builder((Activity) context);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public Builder setCustomGuideView(View customGuideView) {
            guideView.customGuideView = customGuideView;
            return this;
        }

        public Builder setDirection(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.paint.setColor(color);
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setOnGuideClickListener(OnGuideClickListener listener) {
            guideView.onGuideClickListener = listener;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
