/*
 * Declares the rank summary's presenter, view, callback and listener. Besides result, empty and
 * error states, the view has a showLoading and hideLoading pair. The listener reports refresh and
 * load-more requests.
 */
package com.garnetro.mizhi.contract.home;

import com.garnetro.mizhi.model.javabean.HomeRankBean;

public interface HomeRankSummaryContract {

    interface HomeRankSummaryPresenter{
        void load();
    }
    interface HomeRankSummaryView{
        void showError(String code, String msg);//请求失败
        void showRank(HomeRankBean rankBean);//请求装载成功
        void showEmpty();//数据为空
        void showLoading();//显示加载动画
        void hideLoading();

    }
    interface HomeRankSummaryCallback{
        void onRank(HomeRankBean rankBean);
        void onError(String code, String msg);
    }
    interface HomeRankSummaryListener{
        void onRefresh();
        void onLoadMore();
    }
}
