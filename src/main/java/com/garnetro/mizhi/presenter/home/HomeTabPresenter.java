/*
 * Wraps a WonderfulPresenter built with this presenter as its result target and relays calls in
 * both directions. Each public action passes its arguments unchanged to exactly one model method,
 * and each HomeFeedView callback passes to exactly one HomeFeedPresenter method. No state is kept
 * beyond the two references. The pairing of action to model method is fixed here, so changing a
 * pairing changes which request that action sends.
 */
package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.contract.home.HomeFeedContract;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.remote.WonderfulPresenter;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

/**
 * The wonderful tab's requests, run by WonderfulPresenter: the opus list, the share link, likes,
 * follows, votes and the danmaku file. Its answers go on to the tab.
 */
public class HomeTabPresenter implements HomeFeedContract.HomeFeedView {
    private HomeFeedContract.HomeFeedPresenter view;
    private HomeFeedContract.HomeFeedModel model;

    public HomeTabPresenter(HomeFeedContract.HomeFeedPresenter view) {
        this.view = view;
        // Handing this to the model is what routes its answers into the show methods below.
        this.model = new WonderfulPresenter(this);
    }

    public void getOpusList(int page, int size, String url, String id, String sort, String lastId, String keyword, String uid) {
        // All eight values are passed through unchanged; this method makes no checks on them.
        model.loadFeed(page, size, url, id, sort, lastId, keyword, uid);
    }

    public void getShareUrl(String opusId) {
        model.loadByTag(opusId);
    }

    public void addLove(String opusId, int position) {
        // The list position travels with the opus id to the model.
        model.loadDetailPage(opusId, position);
    }

    public void cancelLove(String opusId, int position) {
        model.loadByTagPage(opusId, position);
    }

    public void follow(String uid) {
        model.loadDetail(uid);
    }

    public void vote(String opusId, String eventId) {
        model.loadDetailByKeyword(opusId, eventId);
    }

    public void getDanMu(String url, String opusId) {
        model.loadByKeyword(url, opusId);
    }

    @Override
    public void showOpus(HomeOpusBean homeOpusBean, int page) {
        view.onOpus(homeOpusBean, page);
    }

    @Override
    public void showPageError(Call call, Exception e, String code, String msg, int page) {
        // Call and Exception are dropped; only the code, text and failed page reach the view.
        view.onLoadFailure(code, msg, page);
    }

    @Override
    public void showTags(Map<String, ArrayList<String>> danMu, String url) {
        // The danMu map of keys to string lists is handed on as given, together with its url.
        view.onTags(danMu, url);
    }

    @Override
    public void showFailure(String shareUrl, String opusId) {
        // Both values go to onKeywordShare in the same order.
        view.onKeywordShare(shareUrl, opusId);
    }

    @Override
    public void showEmpty() {
        view.showEmpty();
    }

    @Override
    public void showLoadFailure(String message, String uid) {
        view.loadKeyword(message, uid);
    }

    @Override
    public void showMessage(String message) {
        view.loadTag(message);
    }

    @Override
    public void showMessageAt(String opusId, int position) {
        view.loadTagPage(opusId, position);
    }

    @Override
    public void showLoadError(String message) {
        view.loadDetail(message);
    }

    @Override
    public void showPageCount(int position) {
        // The position from the model is passed straight to loadPage.
        view.loadPage(position);
    }

    @Override
    public void showStatusFailure(String voteNum, String msg) {
        // Both values go to loadStatusKeyword in the same order.
        view.loadStatusKeyword(voteNum, msg);
    }

    @Override
    public void showStatus(String message) {
        view.loadStatus(message);
    }
}
