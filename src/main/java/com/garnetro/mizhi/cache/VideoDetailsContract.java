/*
 * Declares four nested interfaces with no common supertype. VideoDetailsCallback's members line up
 * with VideoDetailsView's by parameter type: onIntroLoaded with showIntro, onIntroError with
 * showError, onHotOpusLoaded with showHotOpus, and onMixLoaded with showMix. Data received on the
 * callback can therefore be passed to the view unchanged.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.HotRecOpusBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;

import java.util.ArrayList;

public interface VideoDetailsContract {

    interface VideoDetailsCallback {
        void onIntroLoaded(VideoDetailsIntroduceBean introBean);

        void onIntroError(String error);

        void onIntroAction(String action, String target);

        void onHotOpusLoaded(ArrayList<HotRecOpusBean.content.Opus> list);

        void onMixLoaded(ArrayList<MaterialMixBean.content.MixBean> list, String title);

        /**
         * Carries a tag and a description, while VideoDetailsView.showTag takes only the tag.
         */
        void onIntroTag(String tag, String desc);
    }
    /**
     * onFollow, onUnfollow, onShare and onLike each take a single String id.
     */
    interface VideoDetailsActionListener {
        void onUnfollow(String id);

        void onFollow(String id);

        void onShare(String shareId);

        void onLike(String likeId);
    }

    interface VideoDetailsNavigator {
        void onDestroy();

        void onCreate();

        void onNavigate(String url);
    }

    interface VideoDetailsView {
        void showIntro(VideoDetailsIntroduceBean introBean);

        void showError(String error);

        void showTag(String tag);

        void showTitle(String title);

        void showMix(ArrayList<MaterialMixBean.content.MixBean> list, String title);

        /**
         * Takes a boolean, whereas VideoIntroContract's setFollowed takes a String user id.
         */
        void setFollowed(boolean followed);

        void showHotOpus(ArrayList<HotRecOpusBean.content.Opus> list);

        void setTabIndex(int index);
    }
}
