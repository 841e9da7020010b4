/*
 * Declares one listener whose onTick receives an int step between the no-argument onStart and
 * onStop.
 */
package com.garnetro.mizhi.cache;

public interface TimerContract {

    interface TimerListener {
        void onStart();
        void onTick(int step);
        void onStop();
    }
}
