package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixDetailsBean;

/**
 * Mix details contract: details, paged opus list and deletion by mixOpusId.
 */
public interface MixDetailsContract {
    public interface MixDetailsPresenter {
        void loadDetails();
        void loadMix(String token);
        void loadOpusPage(String mixOpusId, int page, String method);

        void deleteMix(String mixOpusId);
    }

    public interface MixDetailsView {
        void showDetails(MixDetailsBean mixDetailsBean);
        void showError(String tip);
        void showToast(String tip);
        void showOpus(HomeOpusBean opusBean, int opusPage);

        void showMixInfo(String text, String method);

        /**
         * The deleted mixOpusId is passed back so the view can match the item.
         */
        void showDeleteResult(String tip, String mixOpusId);
    }
}
