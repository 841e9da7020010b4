package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.MixBean;

/**
 * Loads a mix page. The page is passed back to showMixList.
 */
public interface MixContract {
    
    interface MixPresenter {
        void loadMix(String uid, int page);
    }

    interface MixView {
        void showError(String msg);
        void showMixList(MixBean data, int page);
    }
}
