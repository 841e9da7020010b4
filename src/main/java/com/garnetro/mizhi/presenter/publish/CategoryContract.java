/*
 * Declares how the publish-category screen and its presenter talk: the presenter loads categories
 * and takes back and search taps, and the view shows the list, closes itself or opens search.
 */
package com.garnetro.mizhi.presenter.publish;

import com.garnetro.mizhi.model.javabean.PublishCategoryBean;
import com.garnetro.mizhi.cache.ReleasableView;
import com.garnetro.mizhi.cache.ViewBinder;

import java.util.List;

public interface CategoryContract {
    interface CategoryView extends ViewBinder<CategoryPresenter> {
        void showCategories(List<PublishCategoryBean> data);

        void closePage();

        void openSearch();
    }

    /**
     * onBackClick and onSearchClick only hand the tap on to the view.
     */
    interface CategoryPresenter extends ReleasableView {
        void onBackClick();

        void onSearchClick();

        void loadCategories();

    }


}
