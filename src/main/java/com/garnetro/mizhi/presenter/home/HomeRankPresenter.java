package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.contract.home.HomeRankSummaryContract;
import com.garnetro.mizhi.model.javabean.HomeRankBean;
import com.garnetro.mizhi.model.remote.HomeRankModelImpl;

/**
 * The ranking summary tab. onRefresh, called once when the tab starts, has the view set up its
 * list, refresh listener and permission checker (showEmpty, showLoading, hideLoading); onLoadMore,
 * the tab's pull and lazy load, loads the summary through HomeRankModelImpl, whose answer (or
 * cached copy) goes to the view.
 */
public class HomeRankPresenter implements HomeRankSummaryContract.HomeRankSummaryListener, HomeRankSummaryContract.HomeRankSummaryCallback {
    private HomeRankSummaryContract.HomeRankSummaryView view;
    private HomeRankSummaryContract.HomeRankSummaryPresenter model;

    public HomeRankPresenter(HomeRankSummaryContract.HomeRankSummaryView view) {
        this.view = view;
        this.model = new HomeRankModelImpl(this);
    }

    @Override
    public void onRefresh() {
        view.showEmpty();
        view.showLoading();
        view.hideLoading();
    }

    @Override
    public void onLoadMore() {
        model.load();
    }

    @Override
    public void onRank(HomeRankBean rankBean) {
        view.showRank(rankBean);
    }

    @Override
    public void onError(String code, String msg) {
        view.showError(code, msg);
    }
}
