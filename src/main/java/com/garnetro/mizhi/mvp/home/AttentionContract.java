package com.garnetro.mizhi.mvp.home;

import com.garnetro.mizhi.contract.home.HotUserContract;
import com.garnetro.mizhi.model.javabean.AttentionFragmentListBean;
import com.garnetro.mizhi.model.javabean.HotRecommendUserListBean;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The follow tab: followed users' posts (lastid paging) and recommended users to follow. The
 * newer home page's types are those of HotUserContract.
 */
public interface AttentionContract extends HotUserContract {
    interface View {
        void showNeedLogin();

        void onItemRemoved(int position);

        void onLoadAttentionListSuccess(AttentionFragmentListBean attentionListBean, int page);

        void showMessage(String info);

        void onRequestError(String code, String msg);

        void onLoadAttentionListError(String code, String msg, int nextPage);

        void onLoadRecommendUsersSuccess(ArrayList<HotRecommendUserListBean.content.UserListBean> list);

        void onLoadRecommendUsersError(Call call, Exception e, String code, String msg);
    }

    interface Presenter {
        void loadAttentionList(String lastId, int page, int size);

        void loadRecommendUsers(int size);

        /**
         * Follows the recommended user at position, who then leaves the list.
         */
        void performAction(int position, String uid);
    }
}
