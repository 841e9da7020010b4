package com.garnetro.mizhi.view.common.widget.ijkplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * IjkVideoPlayer with the aspect-ratio, release and reopen calls that the preview players use.
 * Ratios 0-3 (fitParent, fillParent, wrapContent, fitXY) take the size the parent gives; 4 and 5
 * fix the height to 16:9 and 4:3 of the width.
 */
public class IjkVideoView extends IjkVideoPlayer {
    private int aspectRatio = 0;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio == 4 || aspectRatio == 5) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = aspectRatio == 4 ? width * 9 / 16 : width * 3 / 4;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void release() {
        releasePlayer(true);
    }

    public void reopen() {
        openVideo();
    }

    public void reload() {
        openVideo();
    }
}
