// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves. The app
// calls it under the short names of a shrunk build; the comments give what each one does.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        /** The view is prepared and may be started. */
        void a();

        /** Each frame, with the view's current time. */
        void a(DanmakuTimer timer);

        /** A danmaku comes on screen. */
        void a(BaseDanmaku danmaku);

        /** No danmaku is left to draw. */
        void b();
    }
}
