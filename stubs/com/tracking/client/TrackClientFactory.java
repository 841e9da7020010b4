// Stand-in for the tracking client's factory (com.tracking.client.TrackClientFactory), an analytics
// service that no registry here serves. Hands out a client that sends nothing.
package com.tracking.client;

import android.content.Context;

public final class TrackClientFactory {
    private TrackClientFactory() {
    }

    public static TrackClient create(Context context) {
        return new TrackClient();
    }
}
