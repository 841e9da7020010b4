/*
 * Sits between a HotUserPresenter passed in as view and an AttentionModelImpl it builds with
 * itself as listener. Each incoming call goes straight to the model: onUserSelected to
 * loadUserOpus with the cursor, page and size, onPageChanged to loadHotUsers, and onTypeChanged to
 * loadUserPage. Model results come back through the HotUserView methods and are passed to the
 * view; the Call and Exception are dropped for opus-page and user errors but kept for showError.
 */
package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.contract.home.HotUserContract;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HotRecommendUserListBean;
import com.garnetro.mizhi.model.remote.AttentionModelImpl;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The follow tab of the new home page, run by AttentionModelImpl: a page of the followed users'
 * works by cursor, the recommended users, and following one of them; the answers go back to the
 * tab.
 */
public class HomeOpusPresenter implements HotUserContract.HotUserListener, HotUserContract.HotUserView {
    private HotUserContract.HotUserPresenter view;
    private HotUserContract.HotUserModel model;

    public HomeOpusPresenter(HotUserContract.HotUserPresenter view) {
        this.view = view;
        // Passing this makes the presenter the model's result target; the model gets the reference
        // before the constructor returns.
        this.model = new AttentionModelImpl(this);
    }

    @Override
    public void onUserSelected(String lastId, int page, int size) {
        model.loadUserOpus(lastId, page, size);
    }

    @Override
    public void onPageChanged(int size) {
        model.loadHotUsers(size);
    }

    @Override
    public void onTypeChanged(int position, String uid) {
        model.loadUserPage(position, uid);
    }

    @Override
    public void showOpus(HomeOpusBean opusBean, int page) {
        view.onOpusLoaded(opusBean, page);
    }

    @Override
    public void showOpusPageError(Call call, Exception e, String code, String msg, int page) {
        // The failed page number is passed along with the code and text.
        view.loadOpusPage(code, msg, page);
    }

    @Override
    public void showHotUsers(ArrayList<HotRecommendUserListBean.content.UserListBean> users) {
        view.onUsersLoaded(users);
    }

    @Override
    public void showError(Call call, Exception e, String code, String msg) {
        view.onError(call, e, code, msg);
    }

    @Override
    public void showPageCount(int position) {
        view.requestPage(position);
    }

    @Override
    public void showUserError(Call call, Exception e, String code, String msg) {
        // Only the code and text of a user error reach the view; the Call and Exception stop here.
        view.showUserDetail(code, msg);
    }
}
