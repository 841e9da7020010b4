package com.garnetro.mizhi.presenter.ktv;

import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;

/**
 * Searches the song materials by keyword for the KTV search screen, page by page.
 */
public interface KtvMaterialContract {
    interface View2 {
        void showMaterialList(KtvMaterialListBean ktvMaterialListBean);

        void showError(String err);
    }

    interface Presenter {
        void searchMaterial(String keyword, int page);

        void detach();
    }
}
