// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves. The app
// calls it under the short names of a shrunk build; the comments give what each one does.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

/** A set of danmaku, as a parser gives it. */
public interface IDanmakus {
    Collection<BaseDanmaku> getCollection();
}
