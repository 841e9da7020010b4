// Stand-in: short name of Glide's Transition, as the KTV code read back from a built app names it.
// It is com.bumptech.glide.request.transition.Transition.
package com.bumptech.glide.request.b;

import com.bumptech.glide.request.transition.Transition;

public interface d<R> extends Transition<R> {
}
