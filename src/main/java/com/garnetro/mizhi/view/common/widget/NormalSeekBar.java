/*
 * Draws a horizontal track with a filled progress segment and a draggable thumb drawable, and
 * turns thumb drags into an integer progress from 0 to maxValue. init loads the thumb and derives
 * trackLeft from its width, and a one-time pre-draw listener then sets trackRight and stepSize
 * from the measured width. onTouchEvent starts a drag only when ACTION_DOWN lands inside the
 * thumb's last drawn bounds. updateProgress then snaps x through positionToValue and reports
 * changes to the ProgressListener. onDraw places the fill and thumb from progress times stepSize.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.garnetro.mizhi.R;

public class NormalSeekBar extends View {
    Paint trackPaint = null;
    Paint progressPaint = null;

    Drawable thumb;
    /**
     * These defaults are replaced by the drawable's intrinsic size in init. thumbHeight also fixes
     * the drawn height of the content and the vertical centre of the track.
     */
    int thumbHeight = 100;
    int thumbWidth = 100;
    int trackHeight = 4;
    private float viewWidth;//view的宽度

    private int progress = 0;
    private int maxValue = 60;
    /**
     * Pixel width of one progress unit, (trackRight - trackLeft) / maxValue. It stays 0 until the
     * first pre-draw.
     */
    private float stepSize = 0f;
    /**
     * trackLeft is seven eighths of the thumb width and trackRight mirrors it from the right edge,
     * leaving room for a thumb centred on either end.
     */
    int trackLeft = 0;
    int trackRight = 0;
    boolean dragging = false;
    private NormalSeekBar self = null;
    /**
     * Captured in the pre-draw listener, so it is null until then and disallowParentIntercept does
     * nothing before the first draw.
     */
    private ViewParent parentView;
    private ProgressListener listener;

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public NormalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        self = this;
        init();
    }

    @Override
    public ViewTreeObserver getViewTreeObserver() {
        return super.getViewTreeObserver();
    }

    private void init() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor("#000000"));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#999999"));

        thumb = getContext().getResources().getDrawable(R.drawable.seekbar_audio_adjust_thumb);
        thumbHeight = thumb.getIntrinsicHeight();
        thumbWidth = thumb.getIntrinsicWidth();
        // Dividing first truncates: a 48 px thumb gives 6 * 7 = 42, and a 50 px thumb also gives
        // 42 rather than 43.
        trackLeft = thumb.getIntrinsicWidth() / 8 * 7;
        ViewTreeObserver vto = getViewTreeObserver();
        // Width-dependent values need the measured width, which is known only once the view is
        // about to draw. The listener removes itself, so these values are computed once and do not
        // follow later size changes; setMaxValue recomputes stepSize.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                self.getViewTreeObserver().removeOnPreDrawListener(this);
                //控件宽度
                viewWidth = self.getMeasuredWidth();
                // Example: width 600 and trackLeft 42 give trackRight 558 and stepSize 516 / 60 =
                // 8.6.
                trackRight = (int) (viewWidth - trackLeft);
                stepSize = (float) (trackRight - trackLeft) / maxValue;
                parentView = getParent();
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int canvasLeft = 0;
        int canvasRight = 0;
        int canvasTop = 0;
        int canvasBottom = 0;
        canvasLeft = trackLeft;
        // The track is centred in the thumb's height: thumbHeight 48 and trackHeight 4 give top 22
        // and bottom 26.
        canvasTop = (thumbHeight - trackHeight) / 2;
        canvasRight = trackRight;
        canvasBottom = (thumbHeight + trackHeight) / 2;
        canvas.drawRect(canvasLeft, canvasTop, canvasRight, canvasBottom, trackPaint);//底图
        canvas.drawRect(canvasLeft, canvasTop, canvasLeft + progress * stepSize, canvasBottom, progressPaint);//进度

        // The thumb is centred on trackLeft + progress * stepSize. Example: progress 30, stepSize
        // 8.6, trackLeft 42 and thumbWidth 48 give left 276 and right 324, centred at 300.
        canvasLeft = (int) (progress * stepSize + (trackLeft - thumbWidth / 2));
        canvasRight = canvasLeft + thumbWidth;
        canvasTop = 0;
        canvasBottom = thumbHeight;
        // These bounds also serve as the touch target tested in onTouchEvent.
        thumb.setBounds(canvasLeft, canvasTop, canvasRight, canvasBottom);
        thumb.draw(canvas);//thumb
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean isTouchInThum = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A Drawable's bounds are empty until setBounds is called, so a touch before the
                // first draw never starts a drag.
                if (thumb.getBounds().contains((int) x, (int) y)) {
                    isTouchInThum = true;
                    // Asks the parent not to intercept the rest of this gesture, so a scrolling
                    // container does not take the drag away.
                    disallowParentIntercept();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    isTouchInThum = true;
                    updateProgress(x);
                    disallowParentIntercept();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    isTouchInThum = true;
                    dragging = false;
                    updateProgress(x);
                }
                break;
        }
        // Any event that belongs to a thumb drag is consumed so the view keeps receiving the
        // gesture. All others get View's default handling.
        return isTouchInThum ? true : super.onTouchEvent(event);
    }

    private void updateProgress(float x) {
        // invalidate only schedules a redraw, which runs after progress is assigned below, so the
        // new value is what gets drawn.
        invalidate();
        int newProgress = positionToValue(x);
        // The listener fires only on a real change, and before the field is updated, so
        // getCurProgress inside the callback still returns the old value.
        if (progress != newProgress) {
            notifyProgressChanged(newProgress);
        }
        progress = newProgress;
    }

    private int positionToValue(float x) {
        // Clamps x to the track so the result stays within 0 to maxValue.
        if (x < trackLeft) {
            x = trackLeft;
        } else if (x > trackRight) {
            x = trackRight;
        }
        int result = 0;
        // Rounds to the nearest step, with an exact half rounding down. With stepSize 8.6, an
        // offset of 30 gives 3 (remainder 4.2 is not above 4.3), and an offset of 31 gives 4
        // (remainder 5.2).
        result = (int) ((x - trackLeft) / stepSize);
        if ((x - trackLeft) % stepSize > stepSize / 2) {
            result += 1;
        }
        // At trackRight float error can leave a remainder near a full step and push the result one
        // past maxValue, so it is capped.
        return result > maxValue ? maxValue : result;
    }

    private void disallowParentIntercept() {
        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void notifyProgressChanged(int newProgress) {
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    //最大进度
    public void setMaxValue(int maxVal) {
        this.maxValue = maxVal;
        // Before the first pre-draw viewWidth is 0, so only maxValue is stored and the pre-draw
        // listener uses it later.
        if (viewWidth > 0) {
            stepSize = (float) (trackRight - trackLeft) / maxValue;
        }
        postInvalidate();
    }

    /**
     * The value is neither clamped nor compared with the current one, so the listener is notified
     * even when it is unchanged.
     */
    public void setCurProgress(int progress) {
        this.progress = progress;
        notifyProgressChanged(progress);
        postInvalidate();
    }

    public int getCurProgress() {
        return progress;
    }

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }


}
