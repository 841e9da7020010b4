/*
 * Draws a seek bar centred on its midpoint: a track, a small fixed thumb at the horizontal centre,
 * a fill from the centre to the main thumb, and the draggable main thumb. The main thumb's pixel
 * position, thumbPosition, is taken straight from the touch x. The reported progress is derived
 * separately by snapping x to steps from 0 to maxValue along the track. A one-time pre-draw
 * listener sets trackRight and stepSize and centres the thumb. resetThumb moves the thumb back to
 * the centre without touching progress or notifying.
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

public class ReviseToneSeekBar extends View{
    Paint trackPaint = null;
    Paint progressPaint = null;

    Drawable thumb;
    Drawable smallThumb;
    int thumbHeight = 100;
    int thumbWidth = 100;
    int smallThumbHeight = 50;
    int smallThumbWidth = 50;
    int trackHeight = 4;
    /**
     * Pixel x of the main thumb's centre. It is set to the view centre at the first pre-draw and
     * clamped to the track inside onDraw.
     */
    private int thumbPosition = 0;
    private float viewWidth;//view的宽度

    private int maxValue = 60;
    private float stepSize = 0f;
    /**
     * Starting at -1 makes the first drag always notify, even when it resolves to 0.
     */
    private int progress = -1;
    int trackLeft = 0;
    int trackRight = 0;
    boolean dragging = false;
    private ReviseToneSeekBar self = null;
    private ViewParent parentView;
    private ToneProgressListener listener;

    public void setListener(ToneProgressListener listener) {
        this.listener = listener;
    }

    public ReviseToneSeekBar(Context context, @Nullable AttributeSet attrs) {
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
        smallThumb = getContext().getResources().getDrawable(R.drawable.seekbar_audio_adjust_thumb_small);
        thumbHeight = thumb.getIntrinsicHeight();
        thumbWidth = thumb.getIntrinsicWidth();
        smallThumbHeight = smallThumb.getIntrinsicHeight();
        smallThumbWidth = smallThumb.getIntrinsicWidth();
        // Dividing first truncates, as in: a 48 px thumb gives 6 * 7 = 42.
        trackLeft = thumb.getIntrinsicWidth() / 8 * 7;
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                self.getViewTreeObserver().removeOnPreDrawListener(this);
                //控件宽度
                viewWidth = self.getMeasuredWidth();
                trackRight = (int) (viewWidth - trackLeft);
                thumbPosition = (int) (viewWidth / 2);
                // Example: width 600, trackLeft 42 and maxValue 60 give trackRight 558, stepSize
                // 8.6 and a centre of 300, which maps to progress (300 - 42) / 8.6 = 30.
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
        canvasTop = (thumbHeight - trackHeight) / 2;
        canvasRight = trackRight;
        canvasBottom = (thumbHeight + trackHeight) / 2;
        canvas.drawRect(canvasLeft, canvasTop, canvasRight, canvasBottom, trackPaint);//底图

        // The fill always runs between the thumb and the centre, on whichever side the thumb is.
        // The clamp writes back into thumbPosition, so a drag past either end leaves the thumb at
        // that end: x = 20 with trackLeft 42 becomes 42 and fills 42 to 300.
        if (thumbPosition < viewWidth / 2) {
            if (thumbPosition <= trackLeft) {
                thumbPosition = trackLeft;
            }
            canvas.drawRect(thumbPosition, canvasTop, viewWidth / 2, canvasBottom, progressPaint);
        } else {
            if (thumbPosition >= trackRight) {
                thumbPosition = trackRight;
            }
            canvas.drawRect(viewWidth / 2, canvasTop, thumbPosition, canvasBottom, progressPaint);
        }

        // The small thumb is centred horizontally in the view and vertically within the main
        // thumb's height. Example: width 600 and a 24 px small thumb give left 288.
        canvasLeft = (int) (viewWidth - smallThumbWidth) / 2;
        canvasTop = (thumbHeight - smallThumbHeight) / 2;
        canvasRight = canvasLeft + smallThumbWidth;
        canvasBottom = canvasTop + smallThumbHeight;
        smallThumb.setBounds(canvasLeft, canvasTop, canvasRight, canvasBottom);
        smallThumb.draw(canvas);

        // The main thumb is drawn last so it covers the small thumb when both sit at the centre.
        canvasLeft = thumbPosition - thumbWidth / 2;
        canvasRight = canvasLeft + thumbWidth;
        canvasTop = 0;
        canvasBottom = thumbHeight;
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
                // The thumb's bounds are empty until the first onDraw, so earlier touches do not
                // start a drag.
                if (thumb.getBounds().contains((int) x, (int) y)) {
                    isTouchInThum = true;
                    dragging = true;
                    disallowParentIntercept();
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
        return isTouchInThum ? true : super.onTouchEvent(event);
    }

    private void disallowParentIntercept() {
        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void updateProgress(float x) {
        // The thumb follows the raw finger position, while progress below is clamped and snapped,
        // so the thumb can sit between steps.
        thumbPosition = (int) x;
        invalidate();
        int newProgress = positionToValue(x);
        // The listener fires before progress is updated and only when the snapped value changes.
        if (progress != newProgress) {
            notifyProgressChanged(newProgress);
        }
        progress = newProgress;
    }

    /**
     * Same nearest-step rounding as NormalSeekBar: with stepSize 8.6 an offset of 31 gives 4, and
     * an offset of 30 gives 3.
     */
    private int positionToValue(float x) {
        if (x < trackLeft) {
            x = trackLeft;
        } else if (x > trackRight) {
            x = trackRight;
        }
        int result = 0;
        result = (int) ((x - trackLeft) / stepSize);
        if ((x - trackLeft) % stepSize > stepSize / 2) {
            result += 1;
        }
        return result > maxValue ? maxValue : result;
    }

    private void notifyProgressChanged(int newProgress) {
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    /**
     * progress is left as it was, so after a reset the next drag still compares against the last
     * reported value.
     */
    public void resetThumb(){
        thumbPosition = (int) (viewWidth / 2);
        invalidate();
    }

    public interface ToneProgressListener {
        void onProgressChanged(int progress);
    }
}
