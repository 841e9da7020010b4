package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.MixBean;

/**
 * Loads a mix page. The id is passed back to showMix.
 */
public interface MixContract {
    
    interface MixPresenter {
        void loadMix(String page, int id);
    }

    interface MixView {
        void showError(String msg);
        void showMix(MixBean data, int id);
    }
}
