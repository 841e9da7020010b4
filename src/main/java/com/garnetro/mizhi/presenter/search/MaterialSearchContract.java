/*
 * View and presenter pair for one search screen that queries materials and mix requests
 * separately, each with its own result and error callback.
 */
package com.garnetro.mizhi.presenter.search;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.SearchMixBean;

/**
 * 搜索素材和求合体
 */
public interface MaterialSearchContract {

    interface MixSearchView {
        /**
         * The shown presenter always passes 1 as count.
         */
        void showMaterialResult(PublishMaterialListBean bean, int count);

        void showMixResult(SearchMixBean bean, int count);

        void onMaterialError(String error, String description);

        void onMixError(String error, String description);
    }

    interface MixSearchPresenterCallback {
        void searchMaterial(String type, String keyword, int page, String size);

        void searchMix(String keyword, int page, String size);

        void destroy();
    }
}
