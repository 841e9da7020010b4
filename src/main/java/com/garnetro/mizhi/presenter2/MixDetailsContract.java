package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixDetailsBean;

/**
 * Mix details contract: the mix header, its paged opus list and choosing the best opus.
 */
public interface MixDetailsContract {
    public interface MixDetailsPresenter {
        void loadMixDetails(String id);
        void loadMixOpus(String id, int page, String flag);
        void loadMixContent(String opusId);
        void cancelRequests();
    }

    public interface MixDetailsView {
        void onMixDetailsLoaded(MixDetailsBean mixDetailsBean);
        void onEmptyResult(String flag, String message);
        void onOpusListLoaded(HomeOpusBean opusBean, int page);
        void onLoadError(String flag, String message);

        /**
         * The best opus was chosen; message is the server's text.
         */
        void onActionFailed(String message);

        void onRemoveFailed(String message);
    }
}
