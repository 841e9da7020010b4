// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves. The app
// calls it under the short names of a shrunk build; the comments give what each one does.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    /** Parses the source into danmaku. */
    protected abstract IDanmakus a();

    public IDanmakus getDanmakus() {
        return a();
    }
}
