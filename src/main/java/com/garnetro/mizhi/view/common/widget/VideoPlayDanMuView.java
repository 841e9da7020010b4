/*
 * Drives a DanmakuView. Construction builds a DanmakuContext, attaches a parser that starts with
 * an empty Danmakus list, and registers a draw callback. Setters push values into that shared
 * context. The add methods take a blank item from the context, fill it from the stored colors and
 * padding plus the caller's arguments, and hand it to the view. The control methods forward to the
 * view held in danmakuView, and release clears that field so later add and control calls do
 * nothing. A proxy object can replace a Spanned item's text with an image and text that are loaded
 * on a background thread.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.IOUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

public class VideoPlayDanMuView extends DanmakuView{

    /**
     * Set in initView from getRootView(). During the constructor the view has no parent yet, so
     * this is the view itself. It is null after release, and addDanmaku and every control method
     * check for that.
     */
    private DanmakuView danmakuView;
    /**
     * Created once in initDanmakuContext. The parser, all setters and addDanmaku share it, and
     * addDanmaku draws each new item from it.
     */
    private DanmakuContext danmakuContext;

    private int danMuColor = Color.WHITE;
    private int textShadowColor = Color.BLACK;
    private int underlineColor = 0;
    private String imageUrl;
    private String spanText;
    private int padding = 5;//内间距

    public VideoPlayDanMuView(Context context) {
        this(context,null);
    }

    public VideoPlayDanMuView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * The one- and two-argument constructors both end here, so initialize runs once per instance
     * whichever constructor is used.
     */
    public VideoPlayDanMuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // Order matters: the context must exist before initView passes it to the parser and
        // setScaleTextSize writes to it. danmakuView must also be set before initCallback
        // registers on it; otherwise a NullPointerException is thrown.
        initDanmakuContext();
        initView();
        initCallback();
    }

    private void initDanmakuContext() {
        danmakuContext = DanmakuContext.a();
        danmakuContext
                .a(2, 3.0f)
                .c(1.0f)//动画速度
                .a(false);//不合并重复弹幕
    }

    private void initView() {
        danmakuView=(DanmakuView) getRootView();
        applyParser();
        setScaleTextSize(0.8f);
    }

    /**
     * 设置解析器
     */
    public void applyParser() {
        // The parser yields an empty Danmakus, so the view starts with no items and everything
        // shown comes from addDanmaku.
        BaseDanmakuParser parser = new DanmakuModelFactory();
        danmakuView.a(parser, danmakuContext);
    }

    /**
     * 初始化回调
     */
    private void initCallback() {
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void a() {
                // Makes the same u() call as startDanmaku, so the view can start itself from its
                // own callback without the host calling startDanmaku.
                danmakuView.u();
            }

            @Override
            public void a(DanmakuTimer danmakuTimer) {

            }

            @Override
            public void a(BaseDanmaku danmaku) {
            }

            @Override
            public void b() {
            }
        });
    }

    ////////////////////
    // Setters
    ///////////////////

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
    public void setTextShadowColor(int textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    public void setDanMuColor(int danmukuColor) {
        this.danMuColor = danmukuColor;
    }

    public void setScaleTextSize(float textSize) {
        danmakuContext.b(textSize);
    }

    public void setScrollSpeedFactor(float danmakuSpeed) {
        danmakuContext.c(danmakuSpeed);
    }

    public void setMaxLine(Integer maxLine) {
        Map<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // The limit is stored under key 1 only, in a fresh map on each call.
        maxLinesPair.put(1, maxLine);
        danmakuContext.a(maxLinesPair);
    }

    public void setStopOverlapping(boolean bool) {
        Map<Integer, Boolean> stopOverlap = new HashMap<Integer, Boolean>();
        // The same flag goes under keys 1 and 5, so both are always switched together.
        stopOverlap.put(1,  bool);
        stopOverlap.put(5,  bool);
        danmakuContext.b(stopOverlap);
    }

    /**
     * Overrides View.setAlpha without calling super, so the view's own alpha property stays as it
     * is and the value goes only to the danmaku context.
     */
    @Override
    public void setAlpha(float alpha) {
        danmakuContext.a(alpha);
    }

    public void setDuplicateMergingEnabled(boolean mergingEnabled) {
        // Same context call as the last one in initDanmakuContext, so calling this overrides the
        // false set during construction.
        danmakuContext.a(mergingEnabled);
    }
    //////////////////////
    // Danmaku
    /////////////////////

    public void addDanmaku(boolean stroke, CharSequence text, int textPaddingLeft, int textPaddingBottom, int danmakuDuration, byte direct) {
        // 从右到左滚动的弹幕
        BaseDanmaku danmaku = danmakuContext.u.a(BaseDanmaku.TYPE_SCROLL_RL);
        // Returns quietly after release or when the context hands back no item, so a late call
        // adds nothing.
        if (danmaku == null || danmakuView == null) {
            return;
        }
        // Color and padding are read from fields at this moment, so setter calls affect only items
        // added afterward.
        danmaku.e = danMuColor;
        danmaku.b_4 = text;
        danmaku.l = padding;
        // The item type is always TYPE_SCROLL_RL; the two paths differ only in this byte, 0 from
        // addDanmakuWithMode and 2 from addFixedDanmaku.
        danmaku.m = direct;
        danmaku.w=stroke;
        danmaku.d(danmakuView.getCurrentTime());
        // A fixed 20dp converted to pixels through the application context rather than this view's
        // context.
        danmaku.j =ScreenUtil.dp2px(MyApplication.appContext,20);
        // The two padding arguments land in h and i unchanged. addDanmakuWithMode passes
        // textShadowColor and underlineColor here, so with the defaults h is Color.BLACK and i is
        // 0.
        danmaku.h=textPaddingLeft;
        danmaku.i=textPaddingBottom;
        danmaku.k=danmakuDuration;
        danmakuView.a(danmaku);
    }
    public void addStyledDanmaku(CharSequence text, boolean forceAddBackground) {
        // For true, addFixedDanmaku(text, 0, 0xff00ff00, 0) reaches addDanmaku with stroke false,
        // h 0, i 0xff00ff00, duration 0 and direct 2. For false, the item gets stroke true and the
        // stored shadow and underline colors.
        if (forceAddBackground) {
            addFixedDanmaku(text, 0, 0xff00ff00,0);
        } else {
            addScrollDanmaku(text);
        }
    }

    public void addScrollDanmaku(CharSequence text) {
        addDanmakuWithMode(true, text);
    }

    public void addDanmakuWithMode(boolean stroke, CharSequence text) {
        // Only stroke is left to the caller; duration and direct are always 0 on this path.
        addDanmaku(stroke, text, textShadowColor, underlineColor,0, (byte) 0);
    }

    public void addFixedDanmaku(CharSequence text, int textPaddingLeft, int textPaddingBottom,int danmakuDuration) {
        // Stroke is always false on this path.
        addDanmaku(false, text, textPaddingLeft, textPaddingBottom,danmakuDuration, (byte) 2);
    }

    private SpannableStringBuilder createSpannedText(Drawable drawable,String textString) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textString);
        // Example with "hi": the builder holds "hi" and the image span covers 0..2, so that copy
        // is drawn as the picture. The append then makes "hihi" so the words follow the image, and
        // the background covers all four characters.
        spannableStringBuilder.setSpan(new ImageSpan(drawable),0,textString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(textString);
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#009688")), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }
    //////////////////////
    // outside
    /////////////////////
    /*开始*/
    public void startDanmaku() {
        if (danmakuView != null) {
            danmakuView.u();
        }
    }

    public void pause() {
        // Pause and resume both act only when the same p() check passes, in addition to the null
        // check.
        if (danmakuView != null && danmakuView.p()) {
            danmakuView.q();
        }
    }

    public void resume() {
        if (danmakuView != null && danmakuView.p()) {
            danmakuView.r();
        }
    }

    public void hide() {
        if (danmakuView != null) {
            danmakuView.o();
        }
    }

    public void show() {
        if (danmakuView != null) {
            danmakuView.v();
        }
    }

    public void stop() {
        if (danmakuView != null) {
            danmakuView.w();
        }
    }

    public void release() {
        if (danmakuView != null) {
            danmakuView.n();
            danmakuView.a(true);
            // Nulling the field makes later add and control calls fall through their null checks;
            // a second release does nothing.
            danmakuView = null;
        }
    }
    //////////////////////
    // internal class
    /////////////////////
    private static class DanmakuModelFactory extends BaseDanmakuParser {
        @Override
        protected IDanmakus a() {
            // Each call returns a new, empty collection.
            return new Danmakus();
        }
    }

    /**
     * Reacts only to items whose text is Spanned. For each such call it starts a new thread that
     * loads imageUrl, keeps the result in cachedDrawable and reuses it in later threads.
     */
    private BaseCacheStuffer.Proxy spanImageHandler=new BaseCacheStuffer.Proxy(){
        private Drawable cachedDrawable;
        @Override
        public void a(final BaseDanmaku danmaku, boolean b) {
            if(danmaku.b_4 instanceof Spanned){
                new Thread(){
                    @Override
                    public void run() {
                        InputStream inputStream=null;
                        Drawable drawable=cachedDrawable;
                        // A cached image skips the download. If the download fails or decoding
                        // returns null, the cache stays null and the next call tries again.
                        if(drawable==null){
                            try {
                                // A malformed URL is also an IOException, so it is caught and
                                // printed like a network error, leaving drawable null.
                                URL url=new URL(imageUrl);
                                inputStream=url.openConnection().getInputStream();
                                drawable=BitmapDrawable.createFromStream(inputStream,"bitmap");
                                cachedDrawable=drawable;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }finally {
                                IOUtils.a(inputStream);
                            }
                        }
                        if(drawable!=null){
                            // Bounds are fixed at 100 by 100 pixels whatever the image size, since
                            // ImageSpan draws the drawable at its bounds.
                            drawable.setBounds(0,0,100,100);
                            // The new text is built from the spanText field, not from the item's
                            // own text, so items handled here all get the spanText words whatever
                            // they held before.
                            SpannableStringBuilder spannable=createSpannedText(drawable,spanText);
                            danmaku.b_4=spannable;
                            // Checked again because release may have run while the download was in
                            // progress.
                            if(danmakuView!=null){
                                danmakuView.a(danmaku, false);
                            }
                        }
                    }
                }.start();
            }
        }

        @Override
        public void a(BaseDanmaku danmaku) {

        }
    };

}
