// Stand-in for the Agora RTC SDK (io.agora.rtc), which no registry here serves. The voice and
// video service is not rebuilt: this plain stand-in lets the KTV room's code run on this machine.
package io.agora.rtc.video;

import android.view.View;

/** Where a user's video is rendered. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
