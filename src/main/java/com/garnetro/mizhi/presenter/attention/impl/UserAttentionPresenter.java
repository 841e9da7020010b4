package com.garnetro.mizhi.presenter.attention.impl;

import com.garnetro.mizhi.model.javabean.MyAttentionBean;
import com.garnetro.mizhi.presenter.attention.UserAttentionContract;
import com.garnetro.mizhi.presenter.user.AttentionPresenter;
import com.garnetro.mizhi.view.user.callback.MyAttentionView;
import com.garnetro.mizhi.view.user.contract.UserAttentionView;

/**
 * The users I follow, loaded by AttentionPresenter (the list of MyAttentionActivity) and handed on
 * under the names of UserAttentionView. AttentionPresenter reports an expired login through
 * hideLoading.
 */
public class UserAttentionPresenter implements UserAttentionContract, MyAttentionView {

    private UserAttentionView view;
    private AttentionPresenter presenter = new AttentionPresenter(this);

    public UserAttentionPresenter(UserAttentionView view) {
        this.view = view;
    }

    @Override
    public void loadUserAttention(int pageIndex, String size) {
        presenter.loadAttentions(pageIndex, size);
    }

    @Override
    public void showList(MyAttentionBean bean, int currentPage) {
        view.onUserAttentionLoaded(bean, currentPage);
    }

    @Override
    public void showError(String msg) {
        view.onLoadFailed(msg);
    }

    @Override
    public void hideLoading() {
        view.onLoginInvalid();
    }
}
