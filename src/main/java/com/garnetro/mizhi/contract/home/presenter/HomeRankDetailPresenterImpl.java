/*
 * Presenter for a ranking's detail screen. The view calls loadDetail or loadPage, and the model
 * fetches under this presenter's request tag. Results come back through onUserDetails,
 * onOpusDetails or onResult, which pass them to the view. onRelease drops the view, so late
 * results are ignored, and cancels pending requests by tag.
 */
package com.garnetro.mizhi.contract.home.presenter;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.contract.home.HomeRankDetailContract;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.HomeRankOpusDetailsBean;
import com.garnetro.mizhi.model.javabean.HomeRankUserDetailsBean;
import com.garnetro.mizhi.model.remote.HomeRankDetailModel;
import com.garnetro.mizhi.util.ToastUtil;

/**
 * One ranking's details through HomeRankDetailModel: the works ranked over a number of days, or the
 * users ranked by an act ("uper", "king"). The user ranking's update time and picture head the
 * list; a failure is shown as a toast.
 */
public class HomeRankDetailPresenterImpl implements HomeRankDetailContract.HomeRankDetailPresenter,
        HomeRankDetailContract.HomeRankDetailCallback, ResultListener {
    private HomeRankDetailContract.HomeRankDetailView view;
    private HomeRankDetailModel model;
    /**
     * The creation time in milliseconds as a string, shared by every request of this presenter so
     * onRelease can cancel them together.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public HomeRankDetailPresenterImpl(HomeRankDetailContract.HomeRankDetailView view) {
        this.view = view;
        // Passes itself for both of the model's listener arguments, since it implements both the
        // callback and ResultListener.
        this.model = new HomeRankDetailModel(this, this);
        // Hands this presenter to the view.
        view.onResult(this);
    }

    @Override
    public void loadDetail(String rankId) {
        model.loadHomeRankUserDetails(requestTag, rankId);
    }

    @Override
    public void loadPage(int viewType) {
        model.loadHomeRankOpusDetails(requestTag, viewType);
    }

    @Override
    public void onOpusDetails(HomeRankOpusDetailsBean opusBean) {
        // A response without content shows nothing.
        if (view != null && opusBean.getContent() != null) view.showOpusList(opusBean.getContent().getList());
    }

    @Override
    public void onUserDetails(HomeRankUserDetailsBean userBean) {
        if (view == null || userBean.getContent() == null) return;
        view.showRankError(userBean.getContent().getUpdate_tm());
        view.showError(userBean.getContent().getRank_pic());
        view.showUserList(userBean.getContent().getList());
    }

    @Override
    public void onResult(String result) {
        if (view != null) ToastUtil.show(result);
    }

    @Override
    public void onRelease() {
        // Cleared before cancelling, so any result that still arrives finds no view.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
