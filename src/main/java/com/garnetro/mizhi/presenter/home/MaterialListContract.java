/*
 * Pairs a view that gets one loaded page, or an error code and message, with a presenter that
 * requests pages and is destroyed when done.
 */
package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;

/**
 * The materials of one category on the category detail screen.
 */
public interface MaterialListContract {
    interface View {
        /**
         * The int is the page number given to loadMaterialList, as MaterialListPresenter passes it
         * through.
         */
        void onMaterialListLoaded(PublishMaterialListBean materialListBean, int type);

        void onMaterialListFailed(String code, String errorMessage);
    }

    interface Presenter {
        void loadMaterialList(String categoryId, String sex, String sortType, String style, String sound, int page, String pageSize);

        void destroy();
    }
}
