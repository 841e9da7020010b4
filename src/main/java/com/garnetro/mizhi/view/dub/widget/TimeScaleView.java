/*
 * Shows an audio timeline that scrolls sideways. It draws a waveform of per-chunk RMS amplitudes
 * read from a 16-bit little-endian PCM file, a baseline with a tick every second and an mm:ss
 * label every five, a green highlight for a selected range and a translucent box for a preview
 * range. Time maps to x as startOffset + ms * pixelsPerSecond / 1000, with pixelsPerSecond from
 * onLayout and startOffset from setMarkedTime, which puts the marked time at the horizontal
 * centre; scrolling moves the content and shifts the current time from there. Drags run through a
 * Scroller that computeScroll applies each frame, and OnScrollListener hears the time during and
 * after a drag. Layout must come before setPCMPath and setMarkedTime, since both use values that
 * onLayout sets.
 */
package com.garnetro.mizhi.view.dub.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class TimeScaleView extends View {
    private Paint tickPaint = new Paint();
    private Paint labelPaint = new Paint();
    private Paint cursorPaint = new Paint();
    private Paint highlightPaint = new Paint();
    private Paint selectionPaint = new Paint();

    private int width;
    private int height;

    /**
     * Set to width/25 in onLayout, so 25 seconds fill the view width.
     */
    private float pixelsPerSecond = 1;
    /**
     * Gap between waveform bars, set to pixelsPerSecond/15 by setMarkedTime, so bars come fifteen
     * per second.
     */
    private float tickSpacing = -1;

    private long timelineLength = 0;
    private int startOffset = 0;
    private long totalTime = 0;
    private long curTime = 0;
    /**
     * Upper bound for a selection end, copied from markRange by refreshMaxTime.
     */
    private long maxSelectableTime = 0;
    private long preViewStartTime = 0;
    private long lastSelectedTime = 0;
    private long rangeStartTime = 0;

    /**
     * Waveform centre line at 2/5 of the height once laid out; bars extend equally above and below
     * it.
     */
    private int tickBaseline = -1;
    /**
     * Divisor that scales amplitudes down to bar half-heights; setPCMPath keeps it at least 1.
     */
    private int scaleFactor = 1;
    private int sampleCount = 0;
    private ArrayList<Integer> amplitudes = new ArrayList<>();
    private boolean isSelecting = false;
    float lastTouchX = 0;
    /**
     * When set, onDraw also paints the selected range in green, and updateSelection scrolls.
     */
    private boolean reMark = false;
    private TimeRange selectedRange;
    private TimeRange markRange;
    private TimeRange previewRange;
    private Rect timelineRect;
    private Rect visibleRect;
    private Rect selectionRect;

    private Scroller scroller;

    /**
     * The paint colours, ranges, rects and scroller are created by init, which every constructor
     * calls.
     */
    public TimeScaleView(Context context) {
        super(context);
        init(context);
    }

    public TimeScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.parseColor("#56ffffff"));

        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#abffffff"));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(25);

        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.WHITE);

        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#00ff00"));

        selectionPaint.setAntiAlias(true);
        selectionPaint.setColor(Color.parseColor("#56000000"));

        selectedRange = new TimeRange();
        markRange = new TimeRange();
        previewRange = new TimeRange();
        timelineRect = new Rect();
        visibleRect = new Rect();
        selectionRect = new Rect();

        scroller = new Scroller(context);

    }


    public TimeScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void drawTimeline(Canvas canvas) {

        float pstartx = startOffset;
        float pstarty = height;
        float pstopx = startOffset;
        // Baseline along the bottom edge; timelineLength / 1000 is long division, so the line
        // spans whole seconds.
        canvas.drawLine(pstartx, pstarty, pstopx + timelineLength / 1000 * pixelsPerSecond, height, tickPaint);

        for (int i = 0; i <= timelineLength / 1000; i++) {
            // Every fifth second gets a tick from 84% of the height with an mm:ss label above it
            // at 80%; other seconds get a shorter tick from 92%.
            if (i % 5 == 0) {
                float startx = startOffset + i * pixelsPerSecond;
                float starty = (float) (height * 0.84);

                float stopx = startOffset + i * pixelsPerSecond;
                float stopy = height;
                canvas.drawLine(startx, starty, stopx, stopy, tickPaint);
                String label = formatTime(i * 1000);
                canvas.drawText(label, (startOffset + i * pixelsPerSecond), (float) (height * 0.8), labelPaint);
            } else {
                float startx = startOffset + i * pixelsPerSecond;
                float starty = (float) (height * 0.92);

                float stopx = startOffset + i * pixelsPerSecond;
                float stopy = height;
                canvas.drawLine(startx, starty, stopx, stopy, tickPaint);
            }
        }
    }


    public void drawSelection(Canvas canvas) {
        // Drawn only while selecting and once the preview end has passed its start, so
        // endRangeSelection hides the box on the next draw.
        if (isSelecting) {
            long start = previewRange.getStart();
            long end = previewRange.getEnd();
            if (end > start) {

                int left = (int) ((start * pixelsPerSecond / 1000) + startOffset);
                int right = (int) ((end * pixelsPerSecond / 1000) + startOffset);
                int markLeft = 0;
                int markRigt = height;
                selectionRect.set(left, markLeft, right, markRigt);

                canvas.drawRect(selectionRect, selectionPaint);
            }
        }

    }

    public void drawMarkTicks(Canvas canvas) {

        // Bars appear only once markRange has a positive end, and here only outside the selected
        // range's pixel span; bars exactly on an edge are drawn by drawSelectedTicks too.
        if (markRange.getEnd() > 0) {
            int left = (int) ((selectedRange.getStart() * pixelsPerSecond / 1000) + startOffset);
            int right = (int) ((selectedRange.getEnd() * pixelsPerSecond / 1000) + startOffset);
            float postion = startOffset;
            for (int i = 0; i < sampleCount; i++) {
                int seek = amplitudes.get(i);
                if (scaleFactor == 0) {
                    return;
                }
                // Half-height is amplitude over scaleFactor, with a floor of tickBaseline/8: for
                // height 200 the baseline is 80, so quiet chunks still get 10 px each way.
                int quotient = seek / scaleFactor;
                if (quotient < tickBaseline / 8) {
                    quotient = tickBaseline / 8;
                }
                short top = (short) (tickBaseline - quotient);
                short bottom = (short) (tickBaseline + quotient);
                if (postion <= left || postion >= right) {
                    canvas.drawLine(postion, tickBaseline, postion, top, cursorPaint);
                    canvas.drawLine(postion, bottom, postion, tickBaseline, cursorPaint);
                }
                // Positions start at startOffset and step by tickSpacing, one bar per amplitude in
                // file order.
                postion = postion + tickSpacing;
            }

        }
    }

    public void drawSelectedTicks(Canvas canvas) {

        if (selectedRange.getEnd() > 0) {
            int left = (int) ((selectedRange.getStart() * pixelsPerSecond / 1000) + startOffset);
            int right = (int) ((selectedRange.getEnd() * pixelsPerSecond / 1000) + startOffset);
            float postion = startOffset;

            for (int i = 0; i < sampleCount; i++) {

                int seek = amplitudes.get(i);
                int quotient = seek / scaleFactor;
                if (quotient < tickBaseline / 8) {
                    quotient = tickBaseline / 8;
                }
                short top = (short) (tickBaseline - quotient);
                short bottom = (short) (tickBaseline + quotient);
                // Inclusive bounds; drawn after drawMarkTicks in onDraw, so green covers the edge
                // bars both methods paint.
                if (postion >= left && postion <= right) {
                    canvas.drawLine(postion, tickBaseline, postion, top, highlightPaint);
                    canvas.drawLine(postion, bottom, postion, tickBaseline, highlightPaint);
                }
                postion = postion + tickSpacing;
            }
        }
    }

    public String formatTime(long ms) {

        // Formatted in UTC so the local offset cannot shift the clock: 65000 gives 01:05, and the
        // minutes wrap every hour.
        SimpleDateFormat sf = new SimpleDateFormat("mm:ss");
        sf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sf.format(ms);
    }

    public void animateToTime(long ms) {
        // Pixel distance from the current time: going from 2000 to 5000 ms at 40 px/s is 120 px,
        // started from the scroller's final x so it chains onto any running animation.
        int xdis = (int) ((ms - curTime) * pixelsPerSecond / 1000);
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), xdis, scroller.getFinalY());
        curTime = ms;

        // Going back to zero also clears the last selected time.
        if (ms == 0) {
            lastSelectedTime = 0;
        }
        invalidate();

    }

    public void scrollByTime(long ms) {
        // The offset is measured from the preview start and added to the scroller's final x, which
        // scrollTo leaves unchanged, so repeated calls during a preview all count from the same
        // base instead of accumulating.
        int xdis = (int) ((ms - preViewStartTime) * pixelsPerSecond / 1000);

        scrollTo(xdis + scroller.getFinalX(), scroller.getFinalY());
        curTime = ms;

        invalidate();

    }

    public void setIsReMark(boolean reMark) {
        this.reMark = reMark;
    }

    public boolean getIsReMark() {
        return reMark;
    }

    public void refreshMaxTime() {
        maxSelectableTime = markRange.getEnd();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While a range is being selected, every touch is swallowed so the view cannot be dragged.
        if (isSelecting) {
            return true;
        }

        float x = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scroller != null)
                    if (!scroller.isFinished()) {
                        // A new touch stops any running scroll, so the drag starts from where the
                        // content currently is.
                        scroller.abortAnimation();
                    }

                lastTouchX = x;
                return true;

            case MotionEvent.ACTION_MOVE:


                // A finger moving left gives a positive distance, which scrolls toward later
                // times; the scroller's final x accumulates every move.
                float dis = (lastTouchX - x);

                int ori = scroller.getFinalX();

                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), (int) dis, 0);

                // ori is read before this move is added, so the reported time trails the finger by
                // one move: ori 80 at 40 px/s is 2000 ms after the marked time.
                long realTime = (long) ((double) ori / pixelsPerSecond * 1000);
                curTime = markRange.getEnd() + realTime;    //当markRange发生改变后，curTime也应随之改变


                if (scrollListener != null) {
                    scrollListener.onScrolling(markRange.getEnd() + realTime); //调用回调，

                }

                lastTouchX = x;
                postInvalidate();
                return true;

            case MotionEvent.ACTION_UP:
                ori = scroller.getFinalX();

                // Pulls back any overshoot before time zero: a mark of 3000 ms at 40 px/s is 120
                // px, so ori -150 gives outLen -30, a 30 px scroll right, and ori -120, which is
                // time 0.
                if (ori + (markRange.getEnd() * pixelsPerSecond) / 1000 < 0) {
                    int outLen = (int) (ori + (markRange.getEnd() * pixelsPerSecond) / 1000);
                    scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), -outLen, 0);
                    ori = (int) (-(markRange.getEnd() * pixelsPerSecond) / 1000);
                }
                // A release past the marked time snaps back to it, so the view always settles
                // between 0 and the marked time.
                if (ori > 0) {
                    scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), -ori, 0);
                    ori = 0;
                }
                // Rounded to the nearest millisecond before being stored and reported.
                realTime = (int) Math.rint((double) ori / (double) pixelsPerSecond * 1000);

                curTime = markRange.getEnd() + realTime;
                lastSelectedTime = curTime;

                if (scrollListener != null) {
                    scrollListener.onScrollEnd(markRange.getEnd() + realTime, totalTime);
                }

                postInvalidate();
                break;


        }
        // Only ACTION_UP and unhandled actions reach the base class, because down and move return
        // true above.
        return super.onTouchEvent(event);

    }


    @Override
    public void computeScroll() {
        super.computeScroll();

        // Applies one animation step per frame and keeps invalidating until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();

        // Integer division: width 1000 gives 40 px per second.
        pixelsPerSecond = width / 25;
        tickBaseline = 2 * height / 5;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawMarkTicks(canvas);
        if (reMark) {
            drawSelectedTicks(canvas);
        }
        drawTimeline(canvas);
        drawSelection(canvas);

    }


    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScrollEnd(long cutTime, long totalTime);

        void onScrolling(long cutTime);
    }

    public void setScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Stores the time without scrolling or redrawing.
     */
    public void setCurTime(long curTime) {
        this.curTime = curTime;

    }

    public void setTotalTime(long totalTime) {
        // Non-positive totals are ignored, which keeps the previous length.
        if (totalTime > 0) {
            this.totalTime = totalTime;
            // Rounds up to the next whole 5 s block and always adds one: 12000 gives 15000, and so
            // does 10000.
            timelineLength = ((int) (totalTime / (5 * 1000)) + 1) * 5 * 1000;
            postInvalidate();
        }
    }

    public long getCurTime() {
        return curTime;
    }

    public long getTotalTime() {
        return totalTime;
    }


    public void setPCMPath(String PCMPath) {

        // Reading a file replaces the previous waveform.
        amplitudes.clear();

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(PCMPath, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (raf != null) {
            // Each 5880-byte chunk becomes one bar of 2940 samples; a shorter final chunk uses
            // count/2 samples, which drops an odd trailing byte.
            byte[] data = new byte[5880];

            int count;
            try {
                while ((count = raf.read(data)) != -1) {
                    short[] pcm = toShorts(data, count / 2);
                    int amplitude = computeAmplitude(pcm, pcm.length);

                    amplitudes.add(amplitude);

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            sampleCount = amplitudes.size();

            int max = 0;
            for (int i = 0; i < sampleCount; i++) {
                if (amplitudes.get(i) > max) {
                    max = amplitudes.get(i);
                }
            }
            // Scales so the loudest chunk's half-height is about tickBaseline and reaches the top
            // edge: a max of 8000 with baseline 80 gives 100. This depends on tickBaseline from
            // onLayout.
            scaleFactor = max / tickBaseline;

            if (scaleFactor == 0)
                scaleFactor = 1;
        }
    }


    private short[] toShorts(byte[] data, int size) {
        short[] shortData = new short[size];
        for (int i = 0; i < shortData.length; i++)
            shortData[i] = (short) ((data[i * 2] & 0xff) | (((int) data[i * 2 + 1] & 0xff) << 8));
        return shortData;
    }

    protected int computeAmplitude(short[] data, int sampleCount) {
        double total = 0;
        for (int i = 0; i < sampleCount; i++)
            total += data[i] * (double) data[i];

        return sampleCount > 0 ? (int) Math.sqrt(total / sampleCount) : 0;
    }


    public void setMarkedTime(long ms) {

        markRange.setEnd(ms);

        // Puts the marked time at the horizontal centre while the view is unscrolled: width 1000,
        // 40 px/s and 3000 ms give 500 - 120 = 380.
        startOffset = width / 2 - (int) ((double) ms * pixelsPerSecond / 1000.0);
        tickSpacing = pixelsPerSecond / 15;

        postInvalidate();

    }


    public void updateSelection(long ms, boolean isStart) {

        lastSelectedTime = ms;
        if (isStart) {
            selectedRange.setStart(ms);
        } else {
            // An end later than maxSelectableTime is cut back to it.
            if (ms > maxSelectableTime) {
                selectedRange.setEnd(maxSelectableTime);
            } else {
                selectedRange.setEnd(ms);
            }
        }
        if (reMark) {
            // In re-mark mode the view scrolls from its current position by the selection's length
            // in pixels, and the current time moves to ms.
            int extra = (int) (((selectedRange.getEnd() - selectedRange.getStart()) * pixelsPerSecond) / 1000);
            scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), extra, 0);

            if (isStart) {
                selectedRange.setStart(ms);
            }
            curTime = ms;
        }

        postInvalidate();

    }

    public void animateToMarkTime() {
        animateToTime(markRange.getEnd());
    }


    public void reset() {
        selectedRange.setEnd(0);
        selectedRange.setStart(0);
        markRange.setEnd(0);
        markRange.setStart(0);
        lastTouchX = 0;
        reMark = false;
        curTime = 0;
        // Time zero returns to the centre, and the scroll is animated back to the origin.
        startOffset = width / 2;
        totalTime = 0;
//        浮标回到零点
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), -scroller.getFinalX(), -scroller.getFinalY());
        postInvalidate();


    }


    public void beginRangeSelection() {

        isSelecting = true;
        // The current time becomes the preview start, the floor for updateRangeSelection and the
        // point that cancelRangeSelection returns to.
        rangeStartTime = curTime;
        preViewStartTime = curTime;
        lastSelectedTime = curTime;

        previewRange.setStart(curTime);
    }

    // 结束区域选择，不会重设游标
    public void endRangeSelection() {
        isSelecting = false;
    }

    // 仅在选择中且时间不回退时扩展预览区域
    public void updateRangeSelection(long ms) {

        // rangeStartTime follows the last accepted time, so only non-decreasing times extend the
        // preview.
        if (ms < rangeStartTime) {
            return;
        }
        if (!isSelecting) {
            return;
        }

        previewRange.setEnd(ms);
        scrollByTime(ms);
        rangeStartTime = ms;
    }


    //      撤销选择区域
    public void cancelRangeSelection() {
        previewRange.setStart(0);
        previewRange.setEnd(0);

        // With preViewStartTime as the time, scrollByTime computes an offset of 0, so the view
        // jumps back to the scroller's final x, where it stood before the preview.
        scrollByTime(preViewStartTime);    //撤销时游标自动回到刚才游标的位置
        preViewStartTime = 0;

        postInvalidate();

    }


    public long getPreViewStartTime() {
        return preViewStartTime;
    }


    /**
     * Mutable start and end pair in milliseconds; the fields are also public.
     */
    public static class TimeRange {
        public long start = 0;
        public long end = 0;

        public void setStart(long pos) {
            start = pos;
        }

        public long getStart() {
            return start;
        }

        public void setEnd(long pos) {
            end = pos;
        }

        public long getEnd() {
            return end;
        }


    }
}
