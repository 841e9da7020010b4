// Stand-in for the ChinaNetCenter WCS upload SDK's callback of a sliced upload, under the short
// name that the code read back from a built app uses: success (the server's JSON), failure (the
// failure messages), progress (bytes written, total).
package com.chinanetcenter.wcs.android.c;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class b {
    public abstract void a(JSONObject response);

    public abstract void a(HashSet<String> failedMessages);

    public abstract void a(long uploaded, long total);
}
