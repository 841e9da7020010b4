package com.garnetro.mizhi.presenter.mix;

import com.garnetro.mizhi.model.javabean.TeamDubBean;
import com.garnetro.mizhi.model.javabean.UserInfoBean;

import java.util.List;

/**
 * The mix tab: mix requests in three sort orders, paged, and a strip of users.
 */
public interface MixTaskContract {

    interface Presenter {
        void loadFirst();
        void refresh();
        void loadMore();
        void changeSort(int sort);
        void search();
        void publish();
        void detach();
    }

    interface MixTaskView {
        void setPresenter(Presenter presenter);
        void showToast(String msg);
        void showUsers(List<UserInfoBean> users);
        void showMixes(List<TeamDubBean> mixes, int page);
        void hideLoading();
        void openSearch();
        void openLibrary();
    }
}
