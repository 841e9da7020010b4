// Stand-in: short name of RxJava 2's Schedulers, as the KTV code read back from a built app calls
// it. Hands on to io.reactivex.schedulers.Schedulers.
package io.reactivex.c;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a {
    private a() {
    }

    /** Schedulers.io(). */
    public static Scheduler a() {
        return Schedulers.io();
    }
}
