package com.garnetro.mizhi.presenter.contract;

import com.garnetro.mizhi.model.javabean.MaterialCategoryBean;
import com.garnetro.mizhi.model.javabean.MaterialLibraryFenquTabBean;
import com.garnetro.mizhi.model.javabean.MaterialLibraryRecommentTabBean;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.RecommentMeterialAlbumBean;

/**
 * Material lists.
 */
public interface MaterialContract {

    /**
     * A club's materials, page by page (impl.MaterialPresenter).
     */
    interface View2 {
        void onLoadSuccess(PublishMaterialListBean bean);

        void onLoadError(String message);
    }

    /**
     * The material library (MaterialLibraryFragment, MixLibraryActivity; impl.MaterialPresenterImpl).
     * onLoadEmpty: the login has expired; onLoadError: the list failed; onRefreshError: the albums
     * failed; onStatusError: a tab row failed; onEmptyCallback: a page came back empty.
     */
    interface View {
        void onLoadEmpty();

        void onCategoryLoaded(MaterialCategoryBean bean);

        void onFenquTabLoaded(MaterialLibraryFenquTabBean bean);

        void onRecommentTabLoaded(MaterialLibraryRecommentTabBean bean);

        void onMaterialListLoaded(PublishMaterialListBean bean, int pageNo);

        void onAlbumLoaded(RecommentMeterialAlbumBean bean);

        void onLoadError(String code, String message);

        void onRefreshError(String code, String message);

        void onStatusError(String code, String message);

        void onEmptyCallback(String code, String message);
    }

    interface Presenter {
        void loadCategories(String partitionId);

        void loadPartitionTabs();

        void loadRecommendTabs(String sexId);

        void loadRecommendAlbums();

        void loadMaterials(String categoryId, String sex, String order, String styleId, String soundId, int page, String size);

        void detach();
    }
}
