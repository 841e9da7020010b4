// Stand-in: short name of Glide's Glide class, as the KTV code read back from a built app calls it.
// Hands on to com.bumptech.glide.Glide: `b` is get, `c` is with, `h` clears the disk cache.
package com.bumptech.glide;

import android.content.Context;

public final class e {
    private final Glide glide;

    private e(Glide glide) {
        this.glide = glide;
    }

    /** Glide.get(context). */
    public static e b(Context context) {
        return new e(Glide.get(context));
    }

    /** Glide.with(context). */
    public static RequestManager c(Context context) {
        return Glide.with(context);
    }

    /** clearDiskCache(); call it off the main thread. */
    public void h() {
        glide.clearDiskCache();
    }
}
