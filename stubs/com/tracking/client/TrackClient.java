// Stand-in for the tracking client (com.tracking.client.TrackClient), an analytics service that no
// registry here serves. The app keeps the instance and calls nothing on it.
package com.tracking.client;

public class TrackClient {
    TrackClient() {
    }
}
