// Stand-in for the ChinaNetCenter WCS upload SDK's failure report (com.chinanetcenter.wcs.android),
// under the short name that the code read back from a built app uses: `a()` is the status code,
// `b()` the message.
package com.chinanetcenter.wcs.android.a;

public class a {
    private final int code;
    private final String message;

    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
