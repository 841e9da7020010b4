package com.garnetro.mizhi.presenter.contract;

import com.garnetro.mizhi.model.javabean.MaterialMixBean;

import java.util.ArrayList;

/**
 * The paged list of mix requests (求合体列表).
 */
public interface MixMoreContract {

    interface Presenter {
        void requestMixes(String url, String mixingId, int page, int pageSize);
    }

    interface View {
        /**
         * types 1: the answer to a first page; 2: to a later page.
         */
        void showMixList(ArrayList<MaterialMixBean.content.MixBean> newList, int pageCounts, int types);
        void onLoadFinished(int types);
        void showToast(String message);
    }
}
