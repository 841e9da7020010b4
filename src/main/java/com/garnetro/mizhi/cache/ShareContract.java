/*
 * Declares two listener interfaces. Both identify the item by a String opusId, paired with either
 * a platform String or an error String.
 */
package com.garnetro.mizhi.cache;

public interface ShareContract {

    interface ShareDialogCallback {
        void onDismiss();
        void onShareResult(String opusId, String platform);
    }

    interface ShareResultListener {
        void onShareSuccess(String opusId, String platform);
        void onShareFailure(String opusId, String error);
    }
}
