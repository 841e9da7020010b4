package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.model.javabean.FanjuVoiceShowBean;
import com.garnetro.mizhi.model.javabean.HomeVoiceShowBean;
import com.garnetro.mizhi.view.common.callback.LoadView;

/**
 * The voice-show grids: VoiceShowView/VoiceShowPresenter page the works of one category by sort and
 * cursor; View2/Presenter page the six typed lists of the voice-show and enjoy screens.
 */
public interface VoiceShowContract {
    interface VoiceShowView {
        void showData(FanjuVoiceShowBean data, int page);

        void showError(String msg);
    }

    interface VoiceShowPresenter {
        void loadVoiceShow(int categoryId, String sortType, int page, String lastId);

        void detach();
    }

    interface View2 extends LoadView {
        void onVoiceShowLoaded(HomeVoiceShowBean bean, int mOptType);
    }

    interface Presenter {
        void loadVoiceShow(int type, int page, int pageSize);

        void destroy();
    }
}
