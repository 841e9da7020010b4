/*
 * The presenter loads the subscribed labels, then pages the videos under one label by page number
 * and last id. The view receives labels, video pages with their next-page cursor, refresh and
 * empty-state changes, and a login request.
 */
package com.garnetro.mizhi.presenter.contract;

import com.garnetro.mizhi.model.javabean.SubscribeItemBean;
import com.garnetro.mizhi.model.javabean.SubscribeListBean;

import java.util.ArrayList;

/**
 * The subscriptions page of the follow tab: the subscribed labels and the videos under one label.
 */
public interface SubscribeContract2 {
    interface View2 {
        void onLoadFailed();

        void setNoContentVisibility(int visibility);

        void showToast(String text);

        void onLabelsLoaded(ArrayList<SubscribeListBean.content.SubscribeBean> labels);

        /**
         * The label id and current page come back with each video page, so the view can tell which
         * label and page the items belong to.
         */
        void onVideosLoaded(ArrayList<SubscribeItemBean.content.VideoItemBean> videoItemBeans, String nextPageCursor, int currentPage, String labelId);

        void setRefreshing(boolean refreshing);

        void onNeedLogin();

        void setEmptyText(String text);
    }

    interface Presenter {
        void loadLabels();

        void loadVideos(String labelId, String contentType, String sortType, int page, String lastId);
    }
}
