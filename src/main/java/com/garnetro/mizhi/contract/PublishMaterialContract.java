/*
 * Pairs a view and presenter for an event's paged material list; the page number comes back with
 * each result so the view knows which page it belongs to.
 */
package com.garnetro.mizhi.contract;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;

public interface PublishMaterialContract {
    interface PublishMaterialView{
        void showMaterials(PublishMaterialListBean materialListBean, int page);
        void showError(String code, String msg);
    }
    interface PublishMaterialPresenter{
        void loadMaterials(String detailId, int page);
        void cancel();
    }
}
