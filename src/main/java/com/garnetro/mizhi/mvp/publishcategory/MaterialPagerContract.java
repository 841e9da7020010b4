package com.garnetro.mizhi.mvp.publishcategory;

import com.garnetro.mizhi.model.javabean.PublishCategoryBean;

import java.util.List;

/**
 * The material categories that make the pages of the KTV picker's "all" tab.
 */
public interface MaterialPagerContract {
    interface View2 {
        void showCategories(List<PublishCategoryBean> categories);

        void setPresenter(Presenter presenter);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {
        void loadCategories();
    }
}
