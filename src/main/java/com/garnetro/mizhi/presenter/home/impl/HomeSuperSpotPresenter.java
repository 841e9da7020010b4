/*
 * Counts pages itself and asks the KTV library's manager for the next one, receiving the answer
 * through the LiveDataListener callbacks it implements. The page counter and hasMore are the state
 * that loadSpotList, the two callbacks and resetPage share.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.ktvlibrary.bean.LiveListBean;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.LiveDataListener;
import com.garnetro.mizhi.presenter.home.HomeSuperSpotContract;

import java.util.List;

/**
 * Loads the live rooms through the KTV library, one page after the other; an empty page ends the
 * list until the page is reset.
 */
public class HomeSuperSpotPresenter implements HomeSuperSpotContract.Presenter, LiveDataListener {
    private HomeSuperSpotContract.View2 view;
    /**
     * Starts at 0, so the first loadSpotList asks for page 1; calling again before an answer
     * arrives asks for the page after that.
     */
    private int page;
    private boolean hasMore = true;

    public HomeSuperSpotPresenter(HomeSuperSpotContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadSpotList() {
        page++;
        KtvSdkManager.getInstance().getLiveLists(page, this);
    }

    @Override
    public void onLiveDatas(List<LiveListBean.ContentBean.ListBean> lists) {
        // A non-empty page keeps hasMore true, and an empty page sets it false until resetPage.
        hasMore = !lists.isEmpty();
        view.showSpotList(lists);
    }

    @Override
    public void onLiveDatasError(String msg) {
        // Undoes the increment so the next call asks again for the failed page; for example, page
        // 2 fails, page drops to 1, and the next loadSpotList asks for 2 again.
        page--;
        view.showError(msg);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void resetPage() {
        // Back to 0, so the next loadSpotList fetches page 1.
        page = 0;
        hasMore = true;
    }

    @Override
    public int getPage() {
        return page;
    }
}
