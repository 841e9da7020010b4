// Stand-in: short name of Glide's DrawableTransitionOptions, as the KTV code read back from a built
// app uses it: `c()` is withCrossFade().
package com.bumptech.glide.load.resource.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public final class c extends TransitionOptions<c, Drawable> {
    /** DrawableTransitionOptions.withCrossFade(). */
    public static c c() {
        return new c().transition(new DrawableCrossFadeFactory.Builder().build());
    }
}
