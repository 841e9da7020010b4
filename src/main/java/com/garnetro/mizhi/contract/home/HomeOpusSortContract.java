/*
 * Pairs a presenter that loads works sorted by type, tag and user with a callback that returns
 * them, or a code and message on failure.
 */
package com.garnetro.mizhi.contract.home;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;

public interface HomeOpusSortContract {
    interface HomeOpusSortPresenter{

        void loadSorted(String sortType, String tagId, int stageTagType, String userId);

        void cancel();
    }
    interface HomeOpusSortCallback{

        void onOpus(HomeOpusBean homeOpusBean, int stageTag);

        void onFailure(String code, String msg);
    }
}
