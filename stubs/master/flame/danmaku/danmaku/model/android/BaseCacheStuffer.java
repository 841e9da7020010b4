// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves. The app
// calls it under the short names of a shrunk build; the comments give what each one does.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class BaseCacheStuffer {

    public abstract static class Proxy {
        /** Before a danmaku is drawn (the flag: from the work thread). */
        public abstract void a(BaseDanmaku danmaku, boolean fromWorkerThread);

        /** When a danmaku's resources may be released. */
        public abstract void a(BaseDanmaku danmaku);
    }
}
