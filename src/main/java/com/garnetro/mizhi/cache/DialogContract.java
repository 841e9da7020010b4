/*
 * Declares one view interface in which getContext, returning an Android Context, is the only
 * member that returns a value.
 */
package com.garnetro.mizhi.cache;

import android.content.Context;

public interface DialogContract {

    interface DialogView {
        void showPair(String title, String id);
        void onStop();
        void setVisible(boolean visible);
        void hideAll();
        void onToast(String msg);
        void showLoading();

        Context getContext();
    }
}
