package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.model.javabean.HotKeyBean;

/**
 * Told the hot search keywords, or that they could not be loaded.
 */
public interface HotKeyCallback {

    void onHotKeyStart();

    void onHotKeyLoaded(HotKeyBean bean);
}
