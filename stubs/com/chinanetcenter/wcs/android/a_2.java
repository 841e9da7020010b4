// Stand-in for the ChinaNetCenter WCS upload SDK's settings (com.chinanetcenter.wcs.android), an
// upload service that no registry here serves, under the short name that the code read back from
// a built app uses. `a` is the upload host that the app sets; the stand-in uploads to the app's
// stub server instead (see api.b).
package com.chinanetcenter.wcs.android;

public final class a_2 {
    public static String a;

    private a_2() {
    }
}
