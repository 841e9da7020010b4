package com.garnetro.mizhi.presenter.stat;

/**
 * Reports which entry of a list the user opened.
 */
public interface TrackContract {
    interface Tracker {
        void reportEntry(String type, String id, String uid);
    }
}
