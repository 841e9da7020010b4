/*
 * Shows dubbing subtitle lines: the current line on a dark band at the top and the following lines
 * below in grey, each prefixed with "speaker: " when a speaker is set. Playback time comes either
 * from a MediaPlayer that startTimer polls every 50 ms on a Timer thread, or from setPosition.
 * Both go through refreshLine, which finds the current line and its mode, rebuilds the gradient
 * shader and countdown arc when the line changes, and posts the new line number to the listener.
 * In the gap before a line (mode 0), a pie arc next to the text shrinks as the line's start nears.
 * Inside a line (mode 1), the shader's green band is shifted across the text in step with elapsed
 * time. setLines resets all timing state before storing the new list.
 */
package com.garnetro.mizhi.view.dub.widget.srt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.garnetro.mizhi.R;
import com.garnetro.util.L;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SrtView extends View {

    private static final String TAG = SrtView.class.getSimpleName();

    private Timer timer;//刷新歌词的定时器

    //数据相关
    private MediaPlayer mediaPlayer;//mediaPlayer
    private List<SrtBean> lines;//歌词的行
    private int textSize;//文字大小
    private int lineSpacing;//行间距

    //画笔
    private Paint normalPaint;//非高亮行的画笔
    private Paint currentPaint;//当前行画笔
    private Paint pastPaint;//后续行画笔
    private Paint arcPaint;//扇形画笔
    private Paint backgroundPaint;//背景色画笔

    //渐变
    private LinearGradient gradient;
    private RectF arcRect;//扇形所在矩形
    private Rect backgroundRect;//背景

    //歌词切换监听
    private LineListener listener;
    /************************一下数据需要计算得到*****************************/

    private int lineStart = 0;//当前行的开始时间
    private int lineEnd = 0;//当前行的结束时间

    private int position = 0;//当前播放器的位置
    private int lastPosition = -1;//当前播放器的上一次位置
    /**
     * 当前行数
     */
    private int currentLine = 0;
    /**
     * 最后一次回调到的行
     */
    private int lastNotifiedLine = -1;

    private int refreshInterval = 50;//刷新频率
    private int delayMs = 500;
    /**
     * The value is -1 until findCurrentLine first matches a line; drawCurrentLine treats any value
     * other than 0, -1 included, as lyric mode.
     */
    private int highlightMode = -1;//-1：判断中；0：匀速模式；1：歌词模式
    /**
     * 缺省文案
     */
    private String emptyText = "暂无台词，自由发挥吧！";
    private boolean attached = false;

    public SrtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public SrtView(Context context) {
        this(context, null);
    }

    public SrtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        textSize = (int) getResources().getDimension(R.dimen.x28);
        // Line spacing is 1.5 times the same text dimension, so 28 px text gives 42 px spacing.
        lineSpacing = (int) (getResources().getDimension(R.dimen.x28) * 1.5);

        normalPaint = new Paint();
        normalPaint.setColor(Color.WHITE);
        normalPaint.setTextSize(textSize);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setAntiAlias(true);//抗锯齿

        currentPaint = new Paint();
        currentPaint.setTextSize(textSize);
        currentPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setAntiAlias(true);//抗锯齿

        pastPaint = new Paint();
        pastPaint.setColor(Color.argb(255, 169, 169, 170));
        pastPaint.setTextSize(textSize);
        pastPaint.setTextAlign(Paint.Align.CENTER);
        pastPaint.setAntiAlias(true);//抗锯齿

        arcPaint = new Paint();
        arcPaint.setColor(Color.rgb(40, 213, 150));
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setTextAlign(Paint.Align.CENTER);
        arcPaint.setAntiAlias(true);//抗锯齿

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#25282f"));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);//抗锯齿
    }

    private int viewWidth = 0;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth centers the current line and places its gradient and arc, and it is 0 until
        // the first size change.
        viewWidth = getMeasuredWidth();
        L.error(TAG, "onSizeChanged :" + viewWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        canvas.drawColor(getContext().getResources().getColor(R.color.spinner_bg));
        int cWidth = this.getWidth();
        final int cHeight = this.getHeight();

        int width = cWidth / 2;
        // height starts at the current line's baseline, textSize + lineSpacing / 2 (49 px for 28
        // px text), and grows as later rows are drawn.
        int height = textSize + lineSpacing / 2;

        if (!hasLines()) {
            //画缺省文案
            canvas.drawText(emptyText, width, height, normalPaint);
        } else {
            if (currentLine < 0) return;
            //画背景
            backgroundRect = new Rect(0, 0, cWidth, textSize + lineSpacing);
            // When the next line is a continuation, the band grows by one text height so it also
            // covers that line, which is then drawn white and bold just below.
            if (lines != null && lines.size() > currentLine + 1) {
                if (lines.get(currentLine + 1) != null && lines.get(currentLine + 1).getContinuation()) {
                    backgroundRect = new Rect(0, 0, cWidth, textSize * 2 + lineSpacing);
                }
            }
            canvas.drawRect(backgroundRect, backgroundPaint);
            //画当前行
            drawCurrentLine(canvas);
            //画下一行
            for (int i = currentLine + 1; i < lines.size(); i++) {
                String text = lines.get(i).getText();
                if (lines.get(i).getSpeaker() != null) {
                    text = lines.get(i).getSpeaker() + ": " + text;
                }
                // Color and typeface are reset on each row because the continuation branch below
                // changes them on the shared paint.
                pastPaint.setColor(Color.argb(255, 169, 169, 170));
                pastPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                // Continuation rows sit close, stepping textSize + lineSpacing / 8, while other
                // rows step textSize + lineSpacing; with 28 px text and 42 px spacing, the next
                // baseline is 49 + 33 = 82 or 49 + 70 = 119.
                if (i == currentLine + 1) {
                    if (lines.get(i).getContinuation()) {
                        height += textSize + lineSpacing / 8;
                        pastPaint.setColor(Color.WHITE);
                        pastPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                    } else {
                        height += textSize + lineSpacing;
                    }
                } else {
                    if (lines.get(i).getContinuation()) {
                        height += textSize + lineSpacing / 8;
                    } else {
                        height += textSize + lineSpacing;
                    }
                }
                canvas.drawText(text, width, height, pastPaint);
                // Stops after drawing the first row whose baseline is past the bottom, so at most
                // one row lies outside the view.
                if (height > cHeight) break;
            }
        }
    }

    /**
     * Draws the current line at the fixed baseline textSize + lineSpacing / 2 with currentPaint,
     * whose gradient shader is shifted by a matrix so that part of the text is colored.
     */
    private void drawCurrentLine(Canvas canvas) {
        int height = textSize + lineSpacing / 2;
        Matrix matrix = new Matrix();
        String text = lines.get(currentLine).getText();

        if (lines.get(currentLine).getSpeaker() != null) {
            text = lines.get(currentLine).getSpeaker() + ": " + text;
        }
        if (highlightMode == 0) {//匀速模式
            int percent = 0;
            try {
                // In the gap before the line, lineEnd holds the previous line's end (0 for the
                // first line) and lineStart holds this line's start, so percent is the elapsed
                // share of the gap in degrees: a gap of 2000–4000 ms at 3000 gives 180. When start
                // equals end the division fails and percent stays 0.
                percent = 360 * (position - lineEnd) / (lineStart - lineEnd);
            } catch (Exception e) {
            }
            if (lines.get(currentLine).getSpeaker() != null) {
                int arcLeft = (int) (currentPaint.measureText(lines.get(currentLine).getSpeaker() + ": "));
                // This shift makes the gradient's green band cover the speaker prefix while the
                // spoken text stays white.
                matrix.postTranslate(arcLeft, 0);
            } else {
                matrix.postTranslate(0, 0);
            }
            // The arc starts at the top (-90°) moved on by percent and sweeps the remaining
            // degrees, so it shrinks from a full circle to nothing as the line's start nears.
            if (arcRect != null)
                canvas.drawArc(arcRect, percent - 90, 360 - percent, true, arcPaint);
            if (gradient != null)
                gradient.setLocalMatrix(matrix);
            Paint.FontMetrics fontMetrics = currentPaint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            float contentHeight = textSize / 2 + lineSpacing / 2 + fontHeight / 4;
            float baseline = (float) (contentHeight * 1.05);
            canvas.drawText(text, viewWidth / 2, height, currentPaint);
        } else {//歌词模式
            if (lines.get(currentLine).getSpeaker() != null) {
                int textWidth = (int) currentPaint.measureText(lines.get(currentLine).getText());
                int speakerWidth = (int) currentPaint.measureText(lines.get(currentLine).getSpeaker() + ": ");
                float translateX = 0;
                // The shift grows with the elapsed share of the line and is capped at the text
                // width; 200 px of text in a 1000–3000 ms line at 2000 ms shifts 100 px, coloring
                // the left half. The product and division are integer math, and equal start and
                // end leave the shift at 0.
                if (lineEnd != lineStart)
                    translateX = textWidth * (position - lineStart) / (lineEnd - lineStart);
                translateX = translateX > textWidth ? textWidth : translateX;
                // Adding the prefix width keeps the speaker prefix fully colored, so the progress
                // starts at the spoken text.
                translateX = translateX + speakerWidth;
                matrix.postTranslate(translateX, 0);
            } else {
                int textWidth = (int) currentPaint.measureText(text);
                float translateX = 0;
                if (lineEnd != lineStart)
                    translateX = textWidth * (position - lineStart) / (lineEnd - lineStart);
                translateX = translateX > textWidth ? textWidth : translateX;
                matrix.postTranslate(translateX, 0);
            }
            if (gradient != null)
                gradient.setLocalMatrix(matrix);
            Paint.FontMetrics fontMetrics = currentPaint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            float contentHeight = textSize / 2 + lineSpacing / 2 + fontHeight / 4;
            float baseline = (float) (contentHeight * 1.05);

            canvas.drawText(text, viewWidth / 2, height, currentPaint);
        }
    }

    /**
     * 开始定时刷新
     */
    public void startTimer() {
        // Replaces any running timer; without a list nothing is scheduled.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (lines == null) return;
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread. The returns for a missing player or for a
                // position earlier than the last one leave run before postInvalidate, so those
                // ticks skip the redraw.
                try {
                    if (mediaPlayer == null) return;
                    //防回退
                    if (position > mediaPlayer.getCurrentPosition()) return;
                    position = mediaPlayer.getCurrentPosition();
                    if (position != lastPosition) {//当前时刻和前一时刻时间不相等时更新当前行
                        refreshLine();
                    }
                    lastPosition = position;
                } catch (Exception e) {
                }
                // postInvalidate is used because this code runs off the UI thread.
                postInvalidate();
            }
        }, 0, refreshInterval);
    }

    /**
     * 刷新当前行
     */
    private void refreshLine() {
        // Both bounds are zeroed so that lineEnd stays 0 while the first line has not started.
        // updateGradient must run before notifyLineChanged, because it compares currentLine with
        // lastNotifiedLine, which notifyLineChanged then updates.
        lineStart = 0;
        lineEnd = 0;
        //寻找当前行作为高亮行
        findCurrentLine();
        //更新着色器
        updateGradient();
        //行数变化了的话更新歌词
        notifyLineChanged();
    }

    /**
     * 更新着色器和扇形矩形
     */
    private void updateGradient() {
        //只有行数改变了才更改着色器
        if (lines == null || lines.size() == 0) return;
        // When no listener is set, notifyLineChanged returns before updating lastNotifiedLine, so
        // the value stays -1 and the shader is rebuilt on every refresh.
        if (currentLine == lastNotifiedLine) return;
        L.error(TAG, "new shader");
        String text = lines.get(currentLine).getText();
        if (lines.get(currentLine).getSpeaker() != null) {
            text = lines.get(currentLine).getSpeaker() + ": " + text;
        }
        int textWidth = (int) normalPaint.measureText(text);
        L.error(TAG, "宽度" + viewWidth + "字符串" + textWidth);
        // The green band runs from one text width left of the centered text up to the text's left
        // edge, with white clamped outside it; shifting the band right by translateX colors the
        // first translateX pixels of the text.
        gradient = new LinearGradient((viewWidth - textWidth) / 2 - textWidth, 0, (viewWidth - textWidth) / 2, 0, new int[]{Color.WHITE, 0xFF28D596, 0xFF28D596, Color.WHITE},
                new float[]{0, 0.01f, 0.99f, 1}, Shader.TileMode.CLAMP);
        currentPaint.setShader(gradient);
        // The arc sits in a textSize square centered one textSize left of the text; with 28 px
        // text and 42 px spacing its center y is 14 + 21 + 2.8, truncated to 37.
        int arcTop = (int) (textSize / 2 + lineSpacing / 2 + textSize * 0.1);
        int arcLeft = (viewWidth - textWidth) / 2 - textSize;
        //扇形矩形
        arcRect = new RectF(arcLeft - textSize / 2, arcTop - textSize / 2, arcLeft + textSize / 2, arcTop + textSize / 2);
    }

    /**
     * 当前行变化
     */
    private void notifyLineChanged() {
        if (listener == null) return;
        if (lastNotifiedLine == currentLine)
            return;
        L.error(TAG, "当前行数" + currentLine + "上一次" + lastNotifiedLine);
        // Posting to the handler runs the listener on its looper's thread rather than the timer
        // thread. The listener reads currentLine when it runs and reports it 1-based.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLineChanged(currentLine + 1);
            }
        });
        lastNotifiedLine = currentLine;
    }

    /**
     * 查找当前行
     * 判断高亮模式是匀速还是歌词模式
     * 当position < 当前行开始时间 为 匀速模式
     * 当position > 当前行开始时间 为 歌词模式
     */
    private void findCurrentLine() {
        if (lines == null || lines.size() == 0) return;
        // In a gap, the scan leaves lineStart at the coming line's start and lineEnd at the
        // previous line's end. When position is past every end, currentLine becomes the last line
        // and highlightMode keeps its previous value.
        for (int i = 0; i < lines.size(); i++) {
            int sTime = lines.get(i).getStartTime();
            int eTime = lines.get(i).getEndTime();
            lineStart = sTime;
            if (position < sTime) {//在中间
                lineStart = sTime;
                highlightMode = 0;
                currentLine = i;
                break;
            }
            lineEnd = eTime;
            if (position < eTime) {//在第i行里面
                lineEnd = eTime;
                highlightMode = 1;
                currentLine = i;
                break;
            }
            currentLine = i;
        }
    }

    /**
     * 停止定时刷新歌词
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 设置歌词
     *
     * @param lines 歌词行
     */
    public void setLines(List<SrtBean> lines) {
        // The list is kept by reference. reset() empties the previously stored list object in
        // place, unless the same list is passed again.
        if (this.lines == lines) this.lines = null;
        // reset zeroes the index and sets lastNotifiedLine to -1, so the first refresh on the new
        // list rebuilds the shader and notifies the listener.
        reset();
        //一行多少字
        int wordOfLine = (int) (0.8 * getWidth() / textSize);
        this.lines = lines;
        L.error(TAG, "字幕" + this.lines.toString());
        postInvalidate();
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * 有字幕行返回true
     */
    private boolean hasLines() {
        return lines != null && lines.size() > 0;
    }

    private void reset() {
        if (lines != null) {
            lines.clear();
        }
        position = 0;
        lastPosition = -1;
        lineStart = 0;
        lineEnd = 0;
        highlightMode = -1;
        currentLine = 0;
        lastNotifiedLine = -1;
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * view.
     */
    private Handler handler = new Handler() {
    };

    /**
     * 歌词变化监听
     */
    public interface LineListener {
        /**
         * Receives the 1-based number of the new current line.
         */
        void onLineChanged(int currentLine);
    }

    public void setLisenter(LineListener lisenter) {
        this.listener = lisenter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Polling stops when the view leaves the window, and startTimer must be called again
        // afterwards.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        L.error(TAG, "SrtView destory");
    }

    public int getCurrentLines() {
        // This value is 0-based, while listeners receive the 1-based number.
        return this.currentLine;
    }

    public void setPosition(int position) {
        // Unlike the timer path, there is no backward guard here, so seeking back moves the
        // highlight back; the refresh runs on the caller's thread.
        this.position = position;
        refreshLine();
        postInvalidate();
    }
}
