/*
 * Custom view that draws subtitle rows from a list of SrtBean: the row at currentLine in bold near
 * the top, and the following rows dimmed beneath it until the view height is passed. A row with a
 * speaker is drawn as "speaker: text", and continuation rows sit closer to the row above. When the
 * list is empty, a fixed hint is drawn instead. Text size comes from the same dimension the parser
 * measures with, and a timer, if set, is cancelled on detach.
 */
package com.garnetro.mizhi.view.dub.widget.srt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.garnetro.mizhi.R;
import com.garnetro.util.L;

import java.util.List;
import java.util.Timer;

/**
 * 音频歌词秒字轮播展示画面控件
 */
public class SrtViewPublish extends View {
    private static final String TAG = SrtViewPublish.class.getSimpleName();
    /**
     * Index into lines of the bold row; rows before it are not drawn.
     */
    private int currentLine;//当前播放是第几行，0,1,2..
    private List<SrtBean> lines;// 当前所有行的内容
    private int textSize;// 文字大小
    private int lineSpacing;
    private Paint normalPaint;           //当前画笔
    private Paint boldPaint;           //当前画笔
    private Paint dimPaint;
    private Paint progressPaint;
    private Paint fillPaint;
    private LinearGradient gradient;
    private Rect clipRect;
    private Timer timer;
    private MediaPlayer mediaPlayer;
    /**
     * Time window and playback position in ms of the current row, used by drawCurrentLine to shift
     * the gradient.
     */
    private int endTime = 0;
    private int startTime = 0;
    private int currentTime = 0;
    private int pendingLine = -1;
    private int prevLine = -1;
    private int progressStep = 50;
    private int scrollDuration = 500;
    private String emptyHint = "暂无台词，自由发挥吧！";
    private boolean scrolling = false;
    private int viewWidth = 0;
    private Listener listener;
    /**
     * drawCurrentLine chooses its gradient branch by whether this equals 0.
     */
    private int state = -1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    public SrtViewPublish(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SrtViewPublish(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        textSize = (int) getResources().getDimension(R.dimen.x28);
        // The gap between rows is 1.5 times the text size; a 28 px size gives 42 px and a first
        // baseline at 28 + 21 = 49.
        lineSpacing = (int) ((getResources().getDimension(R.dimen.x28)) * 1.5);
        normalPaint = new Paint();
        normalPaint.setColor(Color.WHITE);
        normalPaint.setTextSize(textSize);
        // All text paints are centered, so the x passed to drawText is the middle of the row.
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setAntiAlias(true);


        boldPaint = new Paint();
        boldPaint.setTextSize(textSize);
        boldPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
                Typeface.BOLD));
        boldPaint.setTextAlign(Paint.Align.CENTER);
        boldPaint.setAntiAlias(true);

        dimPaint = new Paint();
        dimPaint.setColor(Color.argb(0xff, 0xa9, 0xa9, 0xaa));
        dimPaint.setTextSize(textSize);
        dimPaint.setTextAlign(Paint.Align.CENTER);
        dimPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(Color.rgb(0x28,0xd5,0x96));
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setTextAlign(Paint.Align.CENTER);
        progressPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth centers the current row, while the other rows center on getWidth().
        viewWidth = this.getMeasuredWidth();
        L.error(TAG, "onSizeChanged :" + viewWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        int x = width / 2;
        int y = textSize + lineSpacing / 2;
        if (!hasLines()) {
            canvas.drawText(emptyHint, width / 2, y, normalPaint);
        } else if (currentLine >= 0) {
            // The clip area spans one row, or two rows' height when the next row continues the
            // current one.
            clipRect = new Rect(0, 0, width, textSize + lineSpacing);
            if (lines != null && lines.size() > currentLine + 1 && lines.get(currentLine + 1) != null && lines.get(currentLine + 1).getContinuation()) {
                clipRect = new Rect(0, 0, width, textSize * 2 + lineSpacing);
            }
            drawCurrentLine(canvas);

            /**绘制其它行**/
            int padding = 0;
            // Each later row moves y down by textSize plus lineSpacing, or by textSize plus
            // lineSpacing/8 for a continuation row, so split pieces read as one block.
            for (int i = currentLine + 1; i < lines.size(); i++) {
                String text = lines.get(i).getText();
                if (lines.get(i).getSpeaker() != null) {
                    text = lines.get(i).getSpeaker() + ": " + text;
                }
                // Reset on every row, because a continuation right after the current row switches
                // the paint to white bold.
                dimPaint.setColor(Color.argb(0xff, 0xa9, 0xa9, 0xaa));
                dimPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
                        Typeface.NORMAL));
                if (i == currentLine + 1) {
                    if (lines.get(i).getContinuation()) {
                        padding = lineSpacing / 8;
                        y += textSize + padding;
                        dimPaint.setColor(Color.WHITE);
                        dimPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
                                Typeface.BOLD));
                    } else {
                        padding = lineSpacing;
                        y += textSize + padding;
                    }
                } else {
                    if (lines.get(i).getContinuation()) {
                        padding = lineSpacing / 8;
                        y += textSize + padding;
                    } else {
                        padding = lineSpacing;
                        y += textSize + padding;
                    }
                }
                canvas.drawText(text, x, y, dimPaint);
                //超过歌词显示范围就退出
                if (y > height) {
                    break;
                }
            }
        }
    }

    private void drawCurrentLine(Canvas canvas) {
        int y = textSize + lineSpacing / 2;
        Matrix matrix = new Matrix();

        String text = lines.get(currentLine).getText();
        int textWidth;
        if (lines.get(currentLine).getSpeaker() != null) {
            text = lines.get(currentLine).getSpeaker() + ": " + text;
        }
        if (state == 0) {
            try {
                int alpha = ((currentTime - startTime) * 360)
                        / (endTime - startTime);
            } catch (Exception e) {
            }
            // The gradient matrix is shifted past the "speaker: " prefix so it starts at the
            // spoken text.
            if (lines.get(currentLine).getSpeaker() != null) {
                matrix.postTranslate((int) (boldPaint.measureText(lines.get(currentLine).getSpeaker() + ": "))
                        , 0);
            } else {
                matrix.postTranslate(0, 0);
            }
            gradient.setLocalMatrix(matrix);
            Paint.FontMetrics fontMetrics = boldPaint.getFontMetrics();
            float distance = (fontMetrics.bottom - fontMetrics.top) / 4;
            float baseline = (float) ((textSize / 2 + lineSpacing / 2 + distance) * 1.05);
            canvas.drawText(text, viewWidth / 2, y, boldPaint);
        } else {
            if (lines.get(currentLine).getSpeaker() != null) {
                // The width is measured without the prefix, and the shift starts after "speaker:
                // ".
                textWidth = (int) boldPaint.measureText(lines.get(currentLine).getText());
                int speakerText = (int) (boldPaint.measureText(lines.get(currentLine).getSpeaker() + ": "));
                float trans = 0;
                if (startTime != endTime)
                    trans = (currentTime - endTime) * textWidth / (startTime - endTime);
                // Capped at the text width, which also covers a position before startTime.
                trans = (trans > textWidth ? textWidth : trans);
                matrix.postTranslate(speakerText + trans, 0);
            } else {
                textWidth = (int) boldPaint.measureText(text);
                float trans = 0;
                if (startTime != endTime)
                    trans = (currentTime - endTime) * textWidth / (startTime - endTime);
                trans = (trans > textWidth ? textWidth : trans);
                matrix.postTranslate(trans, 0);
            }
            if (gradient != null)
                gradient.setLocalMatrix(matrix);
            Paint.FontMetrics fontMetrics = boldPaint.getFontMetrics();
            float distance = (fontMetrics.bottom - fontMetrics.top) / 4;
            float baseline = (float) ((textSize / 2 + lineSpacing / 2 + distance) * 1.05);
            canvas.drawText(text, viewWidth / 2, y, boldPaint);
        }

    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    private boolean hasLines() {
        return lines != null && lines.size() > 0;
    }

    /**
     * 生命周期管理
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the timer's thread once the view leaves the window.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        L.error(TAG, "SrtView destory");
    }

    public int getCurrentLines() {
        return currentLine;
    }

    public void setLisenter(Listener listener) {
        this.listener = listener;
    }

    public static interface Listener {

    }
}
