/*
 * Declares a rank detail screen whose presenter extends ReleasableView and whose view extends
 * ViewBinder typed on that presenter. The callback receives whole detail beans for works or users.
 * The view receives plain lists of entries, one method per kind.
 */
package com.garnetro.mizhi.contract.home;

import com.garnetro.mizhi.cache.ReleasableView;
import com.garnetro.mizhi.cache.ViewBinder;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HomeRankOpusDetailsBean;
import com.garnetro.mizhi.model.javabean.HomeRankUserDetailsBean;

import java.util.List;

public interface HomeRankDetailContract {
    interface HomeRankDetailPresenter extends ReleasableView {
        void loadDetail(String rankId);
        void loadPage(int viewType);
    }
    interface HomeRankDetailView extends ViewBinder<HomeRankDetailPresenter> {
        void showOpusList(List<HomeOpusBean.ContentBean.ListBean> opusList);
        void showUserList(List<HomeRankUserDetailsBean.ContentEntity.ListEntity> userList);
        /**
         * Both error methods take only a message, with no code.
         */
        void showRankError(String msg);
        void showError(String msg);
        void getContext2();
    }
    interface HomeRankDetailCallback {
        void onOpusDetails(HomeRankOpusDetailsBean opusBean);
        void onUserDetails(HomeRankUserDetailsBean userBean);
    }
}
