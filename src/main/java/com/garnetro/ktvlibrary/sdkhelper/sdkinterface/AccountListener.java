/*
 * Callbacks reporting whether binding the host user's account succeeded.
 */
package com.garnetro.ktvlibrary.sdkhelper.sdkinterface;

public interface AccountListener {
    void onAccountSuccess();
    void onAccountFail(String errorMsg);
}
