package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.model.javabean.FanjuMaterialBean;

/**
 * The works or materials of one fanju (label), paged by cursor.
 */
public interface MaterialContract {
    interface MaterialView {
        void onMaterialsLoaded(FanjuMaterialBean bean, int page);

        void onLoadFailed(String errorMessage);
    }

    interface MaterialPresenter {
        void loadMaterials(int page, String lastId, String categoryId, String loadMode, String sourceType);

        void destroy();
    }
}
