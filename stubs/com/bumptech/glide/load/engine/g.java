// Stand-in: short name of Glide's DiskCacheStrategy, as the KTV code read back from a built app
// names it: `a` is ALL, `d` is RESOURCE (the order in which Glide declares them).
package com.bumptech.glide.load.engine;

public final class g {
    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy d = DiskCacheStrategy.RESOURCE;

    private g() {
    }
}
