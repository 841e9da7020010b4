/*
 * Pairs a presenter that loads data for a given tag with a view that shows the result under that
 * same tag, or an empty state.
 */
package com.garnetro.mizhi.contract.home;

import com.garnetro.mizhi.model.javabean.HomeDakaBean;

public interface HomeDakaContract {
    interface HomeDakaPresenter{
        void loadDaka(int tag);
    }
    interface HomeDakaView{
        void showDaka(HomeDakaBean dakaBean, int tag);
        void showEmpty();
    }
}
