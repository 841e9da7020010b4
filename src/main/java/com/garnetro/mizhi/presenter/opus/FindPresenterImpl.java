/*
 * Connects a FindListener to a remote model. requestFind passes its arguments unchanged to the
 * model, and each FindCallback result the model reports goes unchanged to the listener's matching
 * show method. The presenter keeps no state of its own beyond these two references.
 */
package com.garnetro.mizhi.presenter.opus;

import com.garnetro.mizhi.contract.FindOpusContract;
import com.garnetro.mizhi.model.javabean.FindHotActivityBean;
import com.garnetro.mizhi.model.javabean.FindThemeListBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixBean;

public class FindPresenterImpl implements FindOpusContract.FindCallback, FindOpusContract.FindRequest {
    private FindOpusContract.FindListener listener;
    private FindOpusContract.FindModel model;

    public FindPresenterImpl(FindOpusContract.FindListener listener) {
        this.listener = listener;
        // Fully qualified because the remote model class has the same simple name; listener is
        // assigned first so that a callback fired while the model is built still finds it set.
        this.model = new com.garnetro.mizhi.model.remote.FindPresenterImpl(this);
    }

    @Override
    public void requestFind(int tagType, int type, String category, String sortType, String time) {
        model.loadFind(tagType, type,category, sortType, time);
    }

    @Override
    public void onHotActivity(FindHotActivityBean hotActivityBean, int tagType) {
        listener.showHotActivity(hotActivityBean, tagType);
    }

    @Override
    public void onThemeList(FindThemeListBean themeListBean, int tagType) {
        listener.showThemeList(themeListBean, tagType);
    }

    @Override
    public void onOpus(HomeOpusBean opusBean, int tagType) {
        listener.showOpus(opusBean, tagType);
    }

    @Override
    public void onMix(MixBean mixBean, int tagType) {
        listener.showMix(mixBean, tagType);
    }

    @Override
    public void onError(String code, String msg) {
        listener.showError(code, msg);
    }
}
