package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.model.javabean.HomeMoreTabOpusBean;

/**
 * The works of one category on the category detail screen.
 */
public interface OpusListContract {
    interface View {
        void onOpusListLoaded(HomeMoreTabOpusBean moreTabOpusBean, int type);

        void onOpusListFailed(String errorMsg);
    }

    interface Presenter {
        void loadOpusList(int page, String categoryId, String sortType, String type, String pageSize);

        void destroy();
    }
}
