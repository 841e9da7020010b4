package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.cache.MixPlayerContract.MixPlayerPresenter;
import com.garnetro.mizhi.cache.MixPlayerContract.MixPlayerView;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixPlayerDetailsBean;
import com.garnetro.mizhi.model.remote.HomeOpusModel;
import com.garnetro.mizhi.util.PageUtils;

public class HomeOpusPresenter implements MixPlayerPresenter, HomeOpusModel.Callback, ResultListener {

    private MixPlayerView view;

    private HomeOpusModel model;

    /**
     * Starts at 1, and hasMore starts false, until the first onPage arrives.
     */
    private int currentPage = 1;

    private boolean hasMore = false;

    private String requestTag;

    public HomeOpusPresenter(MixPlayerView view) {
        this.view = view;
        // This presenter serves as both the model's Callback and its ResultListener.
        this.model = new HomeOpusModel(this, this);
        this.requestTag = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void loadWithKey(String moduleID, String order) {
        model.loadWithKey(requestTag, moduleID, order);
    }

    @Override
    public void loadAt(String moduleID, int page) {
        model.loadAt(requestTag, moduleID, page);
    }

    @Override
    public void onPlay(String params) {
        model.play(requestTag, params);
    }

    @Override
    public void onDetails(MixPlayerDetailsBean detailsBean) {
        // detailsBean must be non-null.
        view.showContent(detailsBean.getContent());
    }

    @Override
    public void onPage(HomeOpusBean opusBean) {
        if(opusBean!=null && opusBean.getContent() != null){
            // With page_total "5" and page "2", hasMore is true; with page "5" it becomes false.
            int pageCount = PageUtils.parseInt(opusBean.getContent().getPage_total());
            currentPage = PageUtils.parseInt(opusBean.getContent().getPage());
            hasMore = pageCount > currentPage;
            view.showList(opusBean.getContent().getList());
        }else{
            // A null bean or content keeps currentPage, does not update the list, and stops
            // further paging.
            hasMore = false;
        }
    }

    @Override
    public void onError(String status_msg) {
        view.showError(status_msg);
    }

    @Override
    public void onState(boolean enabled, String sendurl) {
        view.showState(enabled, sendurl);
    }

    @Override
    public void onResult(String message) {
        view.onToast(message);
    }

    @Override
    public boolean isPlaying() {
        // Returns whether more pages remain, as computed in onPage.
        return hasMore;
    }

    @Override
    public int getIndex() {
        // Returns the last page number reported by onPage.
        return currentPage;
    }

    @Override
    public void onPause(String params) {
        model.pause(requestTag, params);
    }

    @Override
    public void onStop(String params) {
        model.stop(requestTag, params);
    }
}
