package com.garnetro.ktvlibrary.agora;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The singer's local player view: the surface that the room's native song player draws the MV
 * into. The native player is a renderer that is not rebuilt here, so this view is a plain surface.
 */
public class XPlayer extends SurfaceView {

    public XPlayer(Context context) {
        super(context);
    }
}
