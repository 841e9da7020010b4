/*
 * Declares the contract for the user's uploaded-material list: the presenter loads a page with a
 * size and script flag and acts on one material by id and list position, and the view gets loaded
 * pages, failures with their page, toasts and removals.
 */
package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;

import java.util.List;

/**
 * My uploaded materials: a paged list and deletion by list position.
 */
public interface MaterialListContract {
    interface MaterialListView {
        void onMaterialsLoaded(List<PublishMaterialListBean.ContentEntity.ListEntity> dataList, int page, String totalPages);

        void onLoadFailed(String flag, String message, int page);

        /**
         * The ticket expired (203).
         */
        void hideAll();

        void onToast(String message);

        void onMaterialRemoved(int position, String mid);
    }

    interface MaterialListPresenter {

        void loadPublishMaterials(int page, int size, String isScript);

        void loadMaterial(String mid, int position);

        void cancelRequests();
    }
}
