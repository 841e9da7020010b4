package com.garnetro.mizhi.mvp.home;

import com.garnetro.mizhi.model.javabean.MaterialListBean;

/**
 * The items of one material mix, page by page.
 */
public interface MaterialListContract {
    interface View {
        void onLoadMaterialListSuccess(MaterialListBean data, int page);

        void onLoadMaterialListError(String resultCode, String msg);
    }

    interface Presenter {
        void loadMaterialList(String mixId, int page, int pageSize);

        void detach();
    }
}
