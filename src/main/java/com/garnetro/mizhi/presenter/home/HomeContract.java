package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.model.javabean.HomeVideoInfoBean;
import com.garnetro.mizhi.view.common.widget.banner.BannerInfo;

import java.util.ArrayList;

/**
 * The old home feed: a banner and pages of videos in a sort mode.
 */
public interface HomeContract {
    interface HomeView {
        void onBannerLoaded(ArrayList<BannerInfo> bannerList);

        void onBannerLoadFailed(String errorCode, String errorInfo);

        void onVideosLoaded(HomeVideoInfoBean bean, int page);

        void onVideosLoadFailed(String title, String content);
    }

    interface HomePresenter {
        void loadBanner();

        void loadVideos(int sortMode, int page, int pageSize);

        void destroy();
    }
}
