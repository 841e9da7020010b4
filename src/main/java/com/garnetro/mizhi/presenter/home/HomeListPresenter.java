package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.contract.home.HomeListContract;
import com.garnetro.mizhi.model.javabean.HomeListBean;
import com.garnetro.mizhi.model.remote.HomePagePresenter;
import com.garnetro.mizhi.view.common.widget.banner.BannerInfo;

import java.util.ArrayList;

/**
 * The recommend tab's requests, run by HomePagePresenter: the first page is the banner, the next
 * the sections of the home index, and "by type" follows a recommended user. Its answers go on to
 * the tab's callback.
 */
public class HomeListPresenter implements HomeListContract.HomeListRequest, HomeListContract.HomeListView {
    private HomeListContract.HomeListCallback callback;
    private HomeListContract.HomeListPresenter pagePresenter;

    public HomeListPresenter(HomeListContract.HomeListCallback callback) {
        this.callback = callback;
        this.pagePresenter = new HomePagePresenter(this);
    }

    @Override
    public void requestFirstPage() {
        pagePresenter.load();
    }

    @Override
    public void requestNextPage() {
        pagePresenter.cancel();
    }

    @Override
    public void requestByType(String type) {
        pagePresenter.loadByType(type);
    }

    @Override
    public void showBanners(ArrayList<BannerInfo> banners) {
        callback.onBanners(banners);
    }

    @Override
    public void showHomeList(HomeListBean homeListBean) {
        callback.onHomeList(homeListBean);
    }

    @Override
    public void showMessage(String message) {
        callback.onMessage(message);
    }

    @Override
    public void showFailure(String code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void showLoadMoreError(String errmsg) {
        callback.onLoadMore(errmsg);
    }

    @Override
    public void showLoadMoreFailure(String code, String msg) {
        callback.onLoadMoreFailure(code, msg);
    }
}
