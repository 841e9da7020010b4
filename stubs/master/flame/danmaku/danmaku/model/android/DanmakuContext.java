// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves. The app
// calls it under the short names of a shrunk build; the comments give what each one does.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

/** The drawing settings that the view reads. */
public class DanmakuContext {
    public final DanmakuFactory u = new DanmakuFactory();
    public int style;
    public float[] styleValues;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public float transparency = 1f;
    public boolean duplicateMergingEnabled;
    public Map<Integer, Integer> maxLines;
    public Map<Integer, Boolean> preventOverlapping;

    /** create(). */
    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    /** setDanmakuStyle: 2 draws a stroke of the given width. */
    public DanmakuContext a(int style, float... values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    /** setScrollSpeedFactor: a larger factor scrolls slower. */
    public DanmakuContext c(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** setScaleTextSize. */
    public DanmakuContext b(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** setDuplicateMergingEnabled. */
    public DanmakuContext a(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** setMaximumLines, by danmaku type (a null value: no limit). */
    public DanmakuContext a(Map<Integer, Integer> pairs) {
        maxLines = pairs;
        return this;
    }

    /** preventOverlapping, by danmaku type. */
    public DanmakuContext b(Map<Integer, Boolean> pairs) {
        preventOverlapping = pairs;
        return this;
    }

    /** setDanmakuTransparency. */
    public DanmakuContext a(float alpha) {
        transparency = alpha;
        return this;
    }
}
