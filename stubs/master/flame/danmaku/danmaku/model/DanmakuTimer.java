// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves. The app
// calls it under the short names of a shrunk build; the comments give what each one does.
package master.flame.danmaku.danmaku.model;

/** The view's current time in milliseconds. */
public class DanmakuTimer {
    public long a;

    public DanmakuTimer(long time) {
        a = time;
    }
}
