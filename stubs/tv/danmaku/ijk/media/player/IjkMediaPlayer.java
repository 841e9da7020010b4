// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which no registry here
// serves. The native ffmpeg player is a renderer that is not rebuilt: this one plays through
// android.media.MediaPlayer (see AndroidMediaPlayer) and keeps the options the app sets.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** The fourcc "RV32". */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static int logLevel = IJK_LOG_UNKNOWN;
    private final Map<String, Object> options = new HashMap<>();

    /** MediaPlayer needs no library of its own, so there is nothing to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }
}
