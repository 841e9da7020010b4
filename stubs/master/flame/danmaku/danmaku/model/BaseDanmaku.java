// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves. The app
// calls it under the short names of a shrunk build; the comments give what each one does.
package master.flame.danmaku.danmaku.model;

/** One danmaku item: its text, colours, size and the view time it appears at. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    /** Text. */
    public CharSequence b_4;
    /** Text colour. */
    public int e;
    /** Text shadow colour. */
    public int h;
    /** Underline colour (0: none). */
    public int i;
    /** Text size in pixels. */
    public float j;
    /** Border colour (0: none). */
    public int k;
    /** Padding in pixels. */
    public int l;
    /** Priority. */
    public byte m;
    /** Live: shown at once, whatever the view time. */
    public boolean w;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** Sets the view time at which it appears. */
    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
