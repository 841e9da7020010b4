/*
 * Declares a view interface and a presenter interface. The view's showList takes HomeOpusBean's
 * nested list item type, and showState pairs a boolean with a cover String.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixPlayerDetailsBean;

import java.util.List;

public interface MixPlayerContract {

    interface MixPlayerView {
        void showList(List<HomeOpusBean.ContentBean.ListBean> list);
        void showContent(MixPlayerDetailsBean.Content content);
        void showError(String error);
        void onToast(String msg);
        void showState(boolean isPlaying, String coverUrl);
    }

    interface MixPlayerPresenter {
        void onStop(String materialId);
        /**
         * Takes an int index, the same type that getIndex returns; isPlaying and getIndex are the
         * only presenter members that return values.
         */
        void loadAt(String shareUrl, int index);
        void loadWithKey(String platform, String shareUrl);
        boolean isPlaying();
        int getIndex();
        void onPlay(String audioUrl);
        void onPause(String materialId);
    }
}
