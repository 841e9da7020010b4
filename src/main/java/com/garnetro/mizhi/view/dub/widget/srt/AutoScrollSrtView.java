/*
 * Draws subtitle lines as a centered column and scrolls its content so the highlighted line keeps
 * one screen height as playback moves. The current line is drawn bold and larger, earlier lines
 * faintly, and later lines fade with distance. The caller passes the playback time through
 * setPlayPosition, and startTimer checks it every 50 ms on the UI thread. On each change
 * updateScrollTarget picks the current index from the lines' start and end times and starts a
 * Scroller move of the index change times the row step; computeScroll applies that move with
 * scrollTo frame by frame. setBeanList and resetState scroll back to the top, clear the timing
 * state and cancel the timer, so startTimer must be called again after them.
 */
package com.garnetro.mizhi.view.dub.widget.srt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.garnetro.mizhi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动滚动的歌词
 */
public class AutoScrollSrtView extends View {

    private Context context;
    private Paint linePaint;//其他行画笔
    private Paint highlightPaint;//当前高亮行画笔
    private Scroller scroller;//滚动器
    List<SrtBean> lines = new ArrayList<>();//字幕集合
    private Timer timer;//定时器
    private int refreshInterval = 50;//刷新间隔
    /**
     * Dimensions are read from resources at construction; smallTextSize + lineSpacing / 2 is the
     * row step used both for drawing spacing and for every scroll distance.
     */
    private int smallTextSize = (int) getResources().getDimension(R.dimen.x28);//小字号
    private int largeTextSize = (int) getResources().getDimension(R.dimen.x31);//大字号
    private int lineSpacing = (int) getResources().getDimension(R.dimen.x45);//行间距
    private int viewWidth;

    public AutoScrollSrtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();

    }

    public AutoScrollSrtView(Context context) {
        this(context, null);
    }

    public AutoScrollSrtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);//抗锯齿
        linePaint.setColor(Color.WHITE);
        linePaint.setTextSize(smallTextSize);
        linePaint.setTextAlign(Paint.Align.CENTER);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);//抗锯齿
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setTextSize(largeTextSize);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        // The linear interpolator makes each index change scroll at constant speed over the
        // Scroller's default duration.
        scroller = new Scroller(context, new LinearInterpolator());
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth / 2 is the center x for every row, and it stays 0 until the first size change.
        viewWidth = getMeasuredWidth();
    }

    public void setBeanList(List<SrtBean> list) {
        lines.clear();
        lines.addAll(list);
        resetState();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first baseline sits smallTextSize + 1.5 × lineSpacing down, and each later row adds
        // the same step that updateScrollTarget scrolls by, so scrolling one step per index keeps
        // the highlighted row at a fixed screen height.
        int padding = smallTextSize + lineSpacing * 3 / 2;
        if (lines.size() <= 0) {
            canvas.drawText(emptyText, viewWidth / 2, padding, highlightPaint);
        } else {
            for (int i = 0; i < lines.size(); i++) {
                String text = lines.get(i).getText();
                if (i < currentIndex) {//高亮行之前的行
                    linePaint.setAlpha(100);//设置文字半透明
                    canvas.drawText(text, viewWidth / 2, padding, linePaint);
                } else if (i == currentIndex) {//高亮行
                    canvas.drawText(text, viewWidth / 2, padding, highlightPaint);
                } else if (i > currentIndex) {//高亮行之后的行
                    // Rows after the current one fade with distance: one row after gets 175, four
                    // after get 100, and from seven after (25) the floor of 40 applies.
                    int alpha = 200 - (i - currentIndex) * 25;//透明度递减
                    if (alpha < 40) alpha = 40;
                    linePaint.setAlpha(alpha);
                    canvas.drawText(text, viewWidth / 2, padding, linePaint);
                }
                padding += smallTextSize + lineSpacing / 2;//行间距
            }
        }
    }

    @Override
    public void computeScroll() {
        //先判断滚动是否完成
        if (scroller.computeScrollOffset()) {
            //这里调用View的scrollTo()完成实际的滚动
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            //必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }
    }

    private int currentIndex = 0;//当前行
    private int lastIndex = 0;//上一次行
    private long position = -1;//当前时间
    private long lastPosition = -1;//上一时刻时间
    private long startTime = -1;//歌词开始时间
    private long endTime = -1;//歌词结束时间
    private String emptyText = "暂无台词，自由发挥吧！";


    public void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // With no lines nothing is scheduled, so setBeanList must come first.
        if (lines.size() <= 0) return;
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The tick is handed to the UI thread, where onDraw, computeScroll and setBeanList
                // also read and change lines, currentIndex and the scroller.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions are swallowed, so a failed tick is skipped and the next one
                        // tries again.
                        try {
                            // Right after resetState, playPosition is -1, which equals
                            // lastPosition, so nothing moves until setPlayPosition supplies a real
                            // time.
                            position = playPosition;
                            // Only recomputes when playPosition has moved, so a paused player costs
                            // no recomputation.
                            if (position != lastPosition) {//当前时刻和前一时刻时间不相等时更新滚动位置
                                updateScrollTarget();
                            }
                            lastPosition = position;
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }, 0, refreshInterval);
    }


    private void updateScrollTarget() {
        if (lines.size() <= 0) return;
        startTime = 0;
        endTime = 0;
        for (int i = 0; i < lines.size(); i++) {
            int sTime = lines.get(i).getStartTime();
            int eTime = lines.get(i).getEndTime();
            startTime = sTime;
            if (position < sTime) {//在第i行开始之前
                currentIndex = i;
                startTime = sTime;
                break;
            }
            endTime = eTime;
            if (position < eTime) {//在第i行里面
                currentIndex = i;
                endTime = eTime;
                break;
            }
            currentIndex = i;
        }
        if (currentIndex != lastIndex) {
            // Scrolls by the index change times the row step, and the distance is negative when
            // playback moves back; with a 50 px step, going from index 2 to 5 scrolls 150 px down.
            int newY = (currentIndex - lastIndex) * (smallTextSize + lineSpacing / 2);
            // Starting from the final position rather than the current one lets a new scroll begin
            // where a running one would end, so the offsets add up to exactly currentIndex steps.
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, newY);
            lastIndex = currentIndex;
        }

        postInvalidate();


    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private long playPosition;

    public void setPlayPosition(long position) {
        playPosition = position;
    }

    /**
     * Scrolls back by currentIndex steps from the final position, which returns the first row to
     * the top; this must run before currentIndex is zeroed.
     */
    public void resetState() {
        if (scroller != null) {
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, -currentIndex * (smallTextSize + lineSpacing / 2));
        }

        currentIndex = 0;//当前行
        lastIndex = 0;//上一次行
        position = -1;//当前时间
        lastPosition = -1;//上一时刻时间
        startTime = -1;//歌词开始时间
        endTime = -1;//歌词结束时间
        playPosition = -1;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        postInvalidate();
    }


}
