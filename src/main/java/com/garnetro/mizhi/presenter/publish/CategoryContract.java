package com.garnetro.mizhi.presenter.publish;

import com.garnetro.mizhi.model.javabean.PublishCategoryBean;
import com.garnetro.mizhi.cache.ReleasableView;
import com.garnetro.mizhi.cache.ViewBinder;

import java.util.List;

public interface CategoryContract {
    /**
     * The view gets its presenter through ViewBinder. The presenter itself is releasable.
     */
    interface CategoryView extends ViewBinder<CategoryPresenter> {
        void showCategories(List<PublishCategoryBean> data);

        void showLoading();

        void hideLoading();
    }

    /**
     * startLoading and stopLoading only toggle the view's loading indicator.
     */
    interface CategoryPresenter extends ReleasableView {
        void startLoading();

        void stopLoading();

        void loadCategories();

    }


}
