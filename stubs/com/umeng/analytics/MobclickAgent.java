// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent), an analytics service
// that no registry here serves. Accepts the calls that the app makes and sends nothing. `a` is the
// short name under which the code read back from a built app calls onEvent.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    /** onEvent under its short name. */
    public static void a(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
