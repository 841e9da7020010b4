/*
 * Declares a view interface and a presenter interface. The view takes two bean types,
 * HomeRankOpusDetailsBean and the MaterialDetailsBean also used by MaterialContract. Every
 * presenter member returns void, so results come back only through the view's methods.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.HomeRankOpusDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;

public interface RankOpusContract {

    interface RankOpusView {
        void showDetails(HomeRankOpusDetailsBean detailsBean);
        void showMaterial(MaterialDetailsBean detailsBean);
        void showError(String msg);
        void showPair(String title, String id);
        void showMessage(String msg);
        /**
         * showPair and showMessagePair both take two Strings, so choosing the wrong one still
         * compiles.
         */
        void showMessagePair(String title, String id);
        void setVisible(boolean visible);
        void setTitle(String title);
        void setSubtitle(String subtitle);
        void setEnabled(boolean enabled);
        void setTag(String tag);
        void setFooter(String footer);
        /**
         * onCollectSuccess and onCancelCollectSuccess take no arguments.
         */
        void onCollectSuccess();
        void onCancelCollectSuccess();
    }

    interface RankOpusPresenter {
        void loadById(String opusId);
        /**
         * The three load members differ in their arguments: a single opusId, a type with an
         * opusId, or a type with an int index.
         */
        void loadWithKey(String type, String opusId);
        void loadAt(String type, int index);
        void onFollow(String userId);
        void onShare(String shareUrl);
        void onLike(String shareUrl);
        void onReport(String action);
        void onDownload(String localPath);
    }
}
