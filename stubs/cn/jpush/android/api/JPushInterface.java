// Stand-in for JPush (cn.jpush.android.api.JPushInterface), a push service that no registry here
// serves. Accepts the calls that the app makes; no push arrives. The registration id is a stable
// local one, made from the package name and the device's ANDROID_ID, empty until init; an alias
// is reported back to its callback with code 0.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

public final class JPushInterface {
    private static String registrationId = "";

    private JPushInterface() {
    }

    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "/" + androidId;
        registrationId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }

    public static void setDebugMode(boolean debug) {
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, Collections.<String>emptySet());
        }
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
