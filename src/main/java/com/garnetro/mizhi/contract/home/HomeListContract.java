/*
 * Declares the home list's view, presenter, request and callback interfaces. Each of the six
 * callback methods has a view method with the same parameter list, so results can be relayed one
 * to one: banners, the list, a message, a failure, and the two load-more outcomes.
 */
package com.garnetro.mizhi.contract.home;

import com.garnetro.mizhi.model.javabean.HomeListBean;
import com.garnetro.mizhi.view.common.widget.banner.BannerInfo;

import java.util.ArrayList;

public interface HomeListContract {
    interface HomeListView{
        void showBanners(ArrayList<BannerInfo> banners);

        void showHomeList(HomeListBean homeListBean);

        void showMessage(String message);

        void showFailure(String code, String msg);

        void showLoadMoreError(String errmsg);

        void showLoadMoreFailure(String code, String msg);
    }
    interface HomeListPresenter{
        void load();

        void loadByType(String type);

        void cancel();
    }
    interface HomeListRequest{
        /**
         * First and next page are separate requests, while requestByType takes its filter as a
         * string.
         */
        void requestFirstPage();
        void requestNextPage();

        void requestByType(String type);

    }
    interface HomeListCallback{
        void onBanners(ArrayList<BannerInfo> banners);
        void onHomeList(HomeListBean homeListBean);
        void onMessage(String message);
        void onFailure(String code, String msg);
        void onLoadMore(String message);
        void onLoadMoreFailure(String code, String msg);
    }
}
