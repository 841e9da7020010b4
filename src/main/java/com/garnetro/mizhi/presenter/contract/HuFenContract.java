package com.garnetro.mizhi.presenter.contract;

import com.garnetro.mizhi.model.javabean.HuFenBean;

/**
 * The paged list of mutual followers (互粉) that a work can tag.
 */
public interface HuFenContract {

    interface HuFenContractView {
        /**
         * bean is null when the page could not be loaded.
         */
        void onHuFenLoaded(HuFenBean bean);
    }
}
