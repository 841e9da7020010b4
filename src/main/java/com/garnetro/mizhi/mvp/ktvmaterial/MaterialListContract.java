package com.garnetro.mizhi.mvp.ktvmaterial;

import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;

import java.util.List;

/**
 * The song materials of one category of the KTV picker's "all" tab, filtered by role sex ("0"
 * all, "1" man, "2" woman) and kind ("0" all, "1" single, "2" cooperate), page by page.
 */
public interface MaterialListContract {
    interface View2 {
        void setPresenter(Presenter presenter);

        void showLoading();

        void hideLoading();

        void showMaterials(List<KtvMaterialListBean.ContentEntity.ListEntity> materials);
    }

    interface Presenter {
        void loadMaterials(int categoryId, String sex, String kind);

        void loadMoreMaterials(int categoryId, String sex, String kind);

        void loadFromCache(KtvMaterialListBean.ContentEntity content);

        boolean canLoadMore();

        boolean isFirstPage();

        void detach();
    }
}
