/*
 * CooperateView extends ViewBinder with T bound to CooperatePresenter, so the onResult it inherits
 * receives the presenter. CooperatePresenter extends ReleasableView, so its implementers also
 * provide onRelease.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.UserCooperateBean;

import java.util.List;

public interface CooperateContract {

    interface CooperateView extends ViewBinder<CooperatePresenter> {
        void onLoadFinished();
        void hideLoading();
        void showNames(List<String> names);
        void showCooperates(List<UserCooperateBean.ContentEntity.ListEntity> cooperateList);
    }

    interface CooperatePresenter extends ReleasableView {
        void onRefresh();
        /**
         * getCooperateList and isSelected take the same int tab parameter.
         */
        List<UserCooperateBean.ContentEntity.ListEntity> getCooperateList(int tab);
        void onActionDone(String titleJson, String tabJson);
        boolean isSelected(int tab);
    }
}
