/*
 * Forwards the view's requests to an OpusInfoModel and passes that model's replies back to the
 * MixPlayerView, while keeping paging state taken from home opus list replies. The model is built
 * with this presenter as both its Listener and its ResultListener, so its results come back
 * through the on… methods here. Every model call carries the same requestTag. isPlaying and
 * getIndex expose the paging state that onHomeOpus updates.
 */
package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.cache.MixPlayerContract.MixPlayerPresenter;
import com.garnetro.mizhi.cache.MixPlayerContract.MixPlayerView;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixPlayerDetailsBean;
import com.garnetro.mizhi.model.remote.OpusInfoModel;
import com.garnetro.mizhi.util.PageUtils;

public class HomeOpusPresenter implements MixPlayerPresenter, OpusInfoModel.Listener, ResultListener {

    private MixPlayerView view;

    private OpusInfoModel model;

    /**
     * Starts at 1, and hasMore starts false, until the first onHomeOpus arrives.
     */
    private int currentPage = 1;

    private boolean hasMore = false;

    /**
     * Millisecond timestamp fixed at construction; every model call from this presenter passes it,
     * so all of its requests share one tag.
     */
    private String requestTag;

    public HomeOpusPresenter(MixPlayerView view) {
        this.view = view;
        // Passing this twice registers the presenter for data callbacks (onPlayerDetails,
        // onHomeOpus, onShareUrl, onFollowState) and for onResult messages.
        this.model = new OpusInfoModel(this, this);
        this.requestTag = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void loadWithKey(String moduleID, String order) {
        model.loadPlayerDetails(requestTag, moduleID, order);
    }

    @Override
    public void loadAt(String moduleID, int page) {
        model.loadHomeOpus(requestTag, moduleID, page);
    }

    @Override
    public void onPlay(String params) {
        // Requests a share URL; the model's onShareUrl reply is sent to view.showError as a status
        // message.
        model.loadShareUrl(requestTag, params);
    }

    @Override
    public void onPlayerDetails(MixPlayerDetailsBean detailsBean) {
        view.showContent(detailsBean.getContent());
    }

    @Override
    public void onHomeOpus(HomeOpusBean opusBean) {
        if(opusBean!=null && opusBean.getContent() != null){
            // Example: page_total "5" and page "2" give hasMore true; page "5" gives false, since
            // hasMore needs pageCount strictly greater than currentPage.
            int pageCount = PageUtils.parseInt(opusBean.getContent().getPage_total());
            currentPage = PageUtils.parseInt(opusBean.getContent().getPage());
            hasMore = pageCount > currentPage;
            view.showList(opusBean.getContent().getList());
        }else{
            // A null bean or null content clears hasMore but keeps the previous currentPage, and
            // showList is not called.
            hasMore = false;
        }
    }

    @Override
    public void onShareUrl(String status_msg) {
        view.showError(status_msg);
    }

    @Override
    public void onFollowState(boolean enabled, String sendurl) {
        view.showState(enabled, sendurl);
    }

    @Override
    public void onResult(String message) {
        view.onToast(message);
    }

    @Override
    public boolean isPlaying() {
        // Returns whether more pages remain, as computed in onHomeOpus.
        return hasMore;
    }

    @Override
    public int getIndex() {
        // Returns the last page number reported by onHomeOpus.
        return currentPage;
    }

    @Override
    public void onPause(String params) {
        // checkFollow's answer reaches the view through onFollowState, which passes the enabled
        // flag and sendurl to showState.
        model.checkFollow(requestTag, params);
    }

    @Override
    public void onStop(String params) {
        model.addFollow(requestTag, params);
    }
}
