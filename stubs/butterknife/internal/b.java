// Stand-in: short name of ButterKnife's Utils, as the bindings read back from a built app call it.
// Hands on to Utils.
package butterknife.internal;

import android.view.View;

public final class b {
    private b() {
    }

    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T b(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
