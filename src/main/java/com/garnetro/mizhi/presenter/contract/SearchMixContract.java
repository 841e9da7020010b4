/*
 * The presenter searches by keyword, page and page size. Results reach the view as a material list
 * or a mix list, each with its page number, or as paired success or failure strings.
 */
package com.garnetro.mizhi.presenter.contract;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.SearchMixBean;

/**
 * The mix (求合体) tab of the search screen.
 */
public interface SearchMixContract {

    interface IView {
        void onLoadSucceeded(String str1, String str2);

        void onLoadFailed(String str1, String str2);

        void onMaterialListLoaded(PublishMaterialListBean originalMaterialListInfo, int page);

        void onMixListLoaded(SearchMixBean originalMaterialListInfo, int page);
    }

    interface IPresenter {
        void search(String keyword, int page, String size);

        void destroy();
    }
}
