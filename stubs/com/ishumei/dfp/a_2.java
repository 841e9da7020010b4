// Stand-in for the Shumei anti-fraud SDK's entry point (com.ishumei.dfp), a device-fingerprint
// service that no registry here serves, under the short name that the code read back from a built
// app uses. `a(context, option)` starts it; `a()` answers the device id, empty until it started.
// The id is a stable local one, made from the package name and the device's ANDROID_ID; nothing
// is sent anywhere.
package com.ishumei.dfp;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

public final class a_2 {
    private static String deviceId = "";

    private a_2() {
    }

    public static void a(Context context, c option) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "/" + option.organization + "/" + androidId;
        deviceId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
    }

    public static String a() {
        return deviceId;
    }
}
