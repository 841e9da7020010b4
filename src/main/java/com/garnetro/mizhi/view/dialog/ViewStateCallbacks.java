/*
 * Groups three callback interfaces: one with open, close and reset hooks, one with enter, resume,
 * pause and exit, and a page-selected listener that takes a position.
 */
package com.garnetro.mizhi.view.dialog;

public interface ViewStateCallbacks {

    interface ThreeStateCallback {

        void onOpen();

        void onClose();

        void onReset();

    }

    interface FourStateCallback{

        void onEnter();

        void onResume();

        void onPause();

        void onExit();

    }

    interface PageChangeListener{
        void onPageSelected(int position);
    }

}
