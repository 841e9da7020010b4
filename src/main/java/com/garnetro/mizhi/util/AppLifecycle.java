package com.garnetro.mizhi.util;

import android.app.Application;

/**
 * What a page that shows large media gives back to the application when it is destroyed: the
 * decoded images kept in memory, as the application itself does on low memory.
 */
public final class AppLifecycle {

    private AppLifecycle() {
    }

    public static void release(Application application) {
        ImageLoader2.clearCache();
    }

    public static void unregisterLifecycle(Application application) {
        release(application);
    }
}
