package com.garnetro.ktvlibrary.widget;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of a video view: with setClipToOutline(true) the view is clipped to its
 * bounds with the given corner radius.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VideoViewOutlineProvider extends ViewOutlineProvider {
    private final float radius;

    public VideoViewOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
