// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves. The app
// calls it under the short names of a shrunk build; the comments give what each one does.
// DanmakuView is a plain View that keeps the danmaku the app adds and draws their text scrolling
// from right to left, one line after another.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Holds danmaku waiting for their view time in one list and those on screen in another, both
 * guarded by the items lock. onDraw moves each item that is due or live onto the screen list and
 * removes it once it has been shown longer than the scroll duration. It redraws every 16 ms while
 * anything is shown and not paused.
 */
public class DanmakuView extends View {
    /** Time a danmaku takes to cross the view at speed factor 1. */
    private static final long DURATION = 3800;

    private final List<BaseDanmaku> items = new ArrayList<>();
    private final List<BaseDanmaku> shownItems = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DanmakuContext config = DanmakuContext.a();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean showing = true;
    private long startUptime;
    private long pausedTime;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** prepare: takes the parser's danmaku and the settings, then tells the callback. */
    public void a(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        synchronized (items) {
            items.addAll(parser.getDanmakus().getCollection());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }

    /** isPrepared. */
    public boolean p() {
        return prepared;
    }

    /** start: the view time runs from 0. */
    public void u() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void start() {
        u();
    }

    /** pause. */
    public void q() {
        if (started && !paused) {
            pausedTime = getCurrentTime();
            paused = true;
        }
    }

    /** resume. */
    public void r() {
        if (paused) {
            startUptime = SystemClock.uptimeMillis() - pausedTime;
            paused = false;
            invalidate();
        }
    }

    public boolean canResume() {
        return prepared && paused;
    }

    /** hide. */
    public void o() {
        showing = false;
        invalidate();
    }

    /** show. */
    public void v() {
        showing = true;
        invalidate();
    }

    public boolean isShowing() {
        return showing;
    }

    /** stop. */
    public void w() {
        started = false;
        paused = false;
        invalidate();
    }

    /** release. */
    public void n() {
        w();
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** removeAllDanmakus, and those on screen when the flag is set. */
    public void a(boolean clearOnScreen) {
        synchronized (items) {
            items.clear();
            if (clearOnScreen) {
                shownItems.clear();
            }
        }
        invalidate();
    }

    /** After a seek of the video the danmaku on screen belong to the old position. */
    public void onSeek() {
        synchronized (items) {
            shownItems.clear();
        }
        invalidate();
    }

    public void syncSeek() {
        onSeek();
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? pausedTime : SystemClock.uptimeMillis() - startUptime;
    }

    /** addDanmaku. With duplicate merging, a text already on screen is not added again. */
    public void a(BaseDanmaku danmaku) {
        synchronized (items) {
            if (config.duplicateMergingEnabled) {
                for (BaseDanmaku shown : shownItems) {
                    if (String.valueOf(shown.b_4).equals(String.valueOf(danmaku.b_4))) {
                        return;
                    }
                }
            }
            items.add(danmaku);
        }
        postInvalidate();
    }

    /** invalidateDanmaku: its text or size changed. */
    public void a(BaseDanmaku danmaku, boolean remeasure) {
        // The remeasure flag is ignored and only a redraw is posted, whereas DanmakuFlameMaster
        // measures the danmaku again when the flag is set.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        long duration = (long) (DURATION * config.scrollSpeedFactor);
        List<BaseDanmaku> appeared = new ArrayList<>();
        synchronized (items) {
            for (Iterator<BaseDanmaku> it = items.iterator(); it.hasNext(); ) {
                BaseDanmaku item = it.next();
                if (item.w || item.getTime() <= now) {
                    it.remove();
                    item.d(now);
                    shownItems.add(item);
                    appeared.add(item);
                }
            }
            for (Iterator<BaseDanmaku> it = shownItems.iterator(); it.hasNext(); ) {
                if (now - it.next().getTime() > duration) {
                    it.remove();
                }
            }
            if (showing) {
                drawItems(canvas, now, duration);
            }
        }
        if (callback != null) {
            callback.a(new DanmakuTimer(now));
            for (BaseDanmaku item : appeared) {
                callback.a(item);
            }
            if (shownItems.isEmpty() && items.isEmpty()) {
                callback.b();
            }
        }
        if (!paused && !shownItems.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }

    /**
     * Only text, colour, shadow, size and padding are drawn. DanmakuFlameMaster also draws a
     * border for a non-zero k and an underline for a non-zero i, which this stub never does. The
     * preventOverlapping settings are never read: rows simply stack downward and wrap to the top.
     */
    private void drawItems(Canvas canvas, long now, long duration) {
        Integer maxLines = config.maxLines == null ? null : config.maxLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        int line = 0;
        float top = 0;
        for (BaseDanmaku item : shownItems) {
            String text = String.valueOf(item.b_4);
            paint.setTextSize((item.j > 0 ? item.j : 40) * config.scaleTextSize);
            paint.setColor(item.e);
            paint.setAlpha((int) (255 * config.transparency));
            paint.setShadowLayer(config.style == 2 && config.styleValues.length > 0 ? config.styleValues[0] : 1, 0, 0, item.h);
            float textWidth = paint.measureText(text) + 2 * item.l;
            float lineHeight = paint.getFontSpacing() + 2 * item.l;
            if (top + lineHeight > getHeight() || (maxLines != null && line >= maxLines)) {
                line = 0;
                top = 0;
            }
            float x = getWidth() - (getWidth() + textWidth) * (now - item.getTime()) / duration;
            canvas.drawText(text, x + item.l, top + item.l - paint.ascent(), paint);
            line++;
            top += lineHeight;
        }
    }
}
