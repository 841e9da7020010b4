// Stand-in: short name of RxAndroid's AndroidSchedulers, as the KTV code read back from a built app
// calls it. Hands on to io.reactivex.android.schedulers.AndroidSchedulers.
package io.reactivex.android.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a {
    private a() {
    }

    /** AndroidSchedulers.mainThread(). */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
