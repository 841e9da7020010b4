// Stand-in: ButterKnife 8.8.1's view-lookup helper for the checked-in _ViewBinding classes. It
// replaces the library's own Utils (left out of the unpacked AAR) so that the bindings read back
// from a built app, which call the helpers under their short names a/b, link too.
package butterknife.internal;

import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return view;
        }
        String name = source.isInEditMode() ? "<unavailable while editing>" : source.getContext().getResources().getResourceEntryName(id);
        throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                + " was not found. If this view is optional add '@Nullable' (fields) or '@Optional' (methods) annotation.");
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            String name = view.getContext().getResources().getResourceEntryName(id);
            throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who + " was of the wrong type.", e);
        }
    }

    /** Short name of {@link #findRequiredViewAsType}. */
    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    /** Short name of {@link #castView}. */
    public static <T> T b(View view, int id, String who, Class<T> cls) {
        return castView(view, id, who, cls);
    }
}
