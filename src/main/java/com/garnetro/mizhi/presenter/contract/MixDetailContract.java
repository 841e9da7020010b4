/*
 * Splits the mix request details page into two parts. The presenter requests the details, the
 * joined works, the share info and the status for one mix id. The view receives each result, along
 * with refresh, toast and dialog calls.
 */
package com.garnetro.mizhi.presenter.contract;

import android.app.Activity;

import com.garnetro.mizhi.model.javabean.MixDetailsBean;
import com.garnetro.mizhi.model.javabean.MixOpusListBean;

import java.util.ArrayList;

/**
 * The mix request details page (求合体详情): the mix, the works that joined it, its share link and
 * the owner's options.
 */
public interface MixDetailContract {

    interface Presenter {
        void requestShareInfo(String mixId);
        void requestMixDetails(String mixId);
        void requestOpusList(String mixId);
        void requestMixStatus(String mixId);
        void selectChannel(Activity activity, String mixId, String channel);
        void editMix(String mixId);
        void detach();
    }

    /**
     * Because this extends MixDetailView.Listener, every page view must also handle onMixEvent
     * with the coop status and title.
     */
    interface View extends MixDetailView.Listener {
        void stopRefreshing();
        void bindMixDetails(MixDetailsBean bean);
        void showToast(String message);
        void setShareInfo(String shareUrl, String mixStatus);
        void showOpusList(ArrayList<MixOpusListBean.content.MixOpusBean> datas);
        long getWatchTime();
        void updateCoopStatus(String coopStatus);
        void showNoticeDialog();
        void clearMixStatus(String alias);
    }
}
