/*
 * Holds IndexListener, which receives an int index; nested interfaces are implicitly public and
 * static.
 */
package com.garnetro.mizhi.view.dialog;

public interface PageCallbacks {

    interface IndexListener {
        void onIndexChanged(int index);
    }

}
