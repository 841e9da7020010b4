package com.garnetro.library.view.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One view shown by a {@link Guide} beside its target. The anchor says on which side of the target
 * the view sits, the fit position which edge of the target it lines up with, and the offsets move
 * it from there in pixels.
 */
public interface GuideComponent {
    /** Below the target. */
    int ANCHOR_BOTTOM = 3;
    /** Above the target. */
    int ANCHOR_TOP = 4;
    /** Lined up with the target's left edge. */
    int FIT_START = 16;
    /** Lined up with the target's right edge. */
    int FIT_END = 32;

    View createView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
