package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;

import java.util.List;

/**
 * Material list contract. Selection and actions refer to items by list position.
 */
public interface MaterialListContract {
    interface MaterialListView {
        void showMaterialAction(String code, String message, int position);

        void showStatus(int resultCode, String message);

        /**
         * page tells the view which page dataList belongs to.
         */
        void showMaterials(List<PublishMaterialListBean.ContentEntity.ListEntity> dataList, int page, String message);

        void hideLoading();

        void showError(String message);

    }

    interface MaterialListPresenter {

        void loadMaterialPage(int page, int size, String str);

        void selectItem(String message, int position);

        void loadMaterials();
    }
}
