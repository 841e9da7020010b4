// Stand-in for the ChinaNetCenter WCS upload SDK's callback of a one-piece upload, under the short
// name that the code read back from a built app uses: success (HTTP status, the server's JSON),
// failure, progress (bytes written, total).
package com.chinanetcenter.wcs.android.c;

import org.json.JSONObject;

public abstract class a {
    public abstract void a(int statusCode, JSONObject response);

    public abstract void a(com.chinanetcenter.wcs.android.a.a error);

    public abstract void a(int bytesWritten, int totalSize);
}
