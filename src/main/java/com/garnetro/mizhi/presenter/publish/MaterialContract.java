/*
 * Declares the paged material list contract: the presenter loads the first or next page of a
 * category and reports paging state, and the view shows or hides a spinner, appends items or
 * clears the list.
 */
package com.garnetro.mizhi.presenter.publish;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.cache.ReleasableView;
import com.garnetro.mizhi.cache.ViewBinder;

import java.util.List;

public interface MaterialContract {

    interface MaterialView extends ViewBinder<MaterialPresenter> {

        void showLoading();

        void hideLoading();

        void appendItems(List<PublishMaterialListBean.ContentEntity.ListEntity> items);

        void clearList();

    }

    interface MaterialPresenter extends ReleasableView {
        void detachView();

        void loadFirstPage(int categoryId, String style, String sortNo);

        void loadNextPage(int categoryId, String style, String sortNo);

        /**
         * In MaterialPresenterImpl this reports first-page mode, not whether a request is in
         * flight.
         */
        boolean isLoading();

        boolean hasMore();

        void onNextPage(PublishMaterialListBean.ContentEntity data);

    }

}
