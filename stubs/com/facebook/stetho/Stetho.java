// Stand-in for Stetho (com.facebook.stetho.Stetho), a debug bridge to a desktop browser that no
// registry here serves. Accepts the set-up call and opens nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
