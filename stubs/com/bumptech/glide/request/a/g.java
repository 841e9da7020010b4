// Stand-in: short name of Glide's SimpleTarget, as the KTV code read back from a built app extends
// it. Hands on to com.bumptech.glide.request.target.SimpleTarget; the transition reaches the
// subclass under its short name (request.b.d).
package com.bumptech.glide.request.a;

import com.bumptech.glide.request.b.d;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class g<Z> extends SimpleTarget<Z> {
    public abstract void onResourceReady(Z resource, d<? super Z> transition);

    @Override
    public final void onResourceReady(Z resource, final Transition<? super Z> transition) {
        onResourceReady(resource, transition == null ? null : new d<Z>() {
            @Override
            public boolean transition(Z current, ViewAdapter adapter) {
                return transition.transition(current, adapter);
            }
        });
    }
}
