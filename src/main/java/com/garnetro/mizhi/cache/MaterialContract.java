/*
 * Declares three nested interfaces. MaterialView's display methods mirror MaterialCallback's
 * setters with identical parameter types: showDetails and setDetails, showRelateOpus and
 * setRelateOpus, showMix and setMix, and showRecMaterial and setRecMaterial. Values can therefore
 * be relayed from a setter to the matching display method unchanged. MaterialDetailContract
 * repeats these shapes under other names.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.MaterialRelateOpusBean;
import com.garnetro.mizhi.model.javabean.RecMaterialBean;

import java.util.ArrayList;

public interface MaterialContract {

    /**
     * The four change callbacks each take two Strings, so the compiler cannot catch swapped
     * arguments.
     */
    interface MaterialView {
        void showDetails(MaterialDetailsBean detailsBean);
        void showError(String t);
        void showPair(String action, String url);
        void showRelateOpus(ArrayList<MaterialRelateOpusBean.content.OpusBean> relateOpus);
        void showMix(ArrayList<MaterialMixBean.content.MixBean> mixBeans, String title);
        void onLikeChanged(String playUrl, String url);
        void onFollowChanged(String recBean, String shareUrl);
        void onShareChanged(String userType, String devType);
        void onDownloadChanged(String echo, String content);
        void showRecMaterial(ArrayList<RecMaterialBean.content.MaterialBean> materialBeanArrayList);
        void onRefresh();
    }

    /**
     * Besides the four setters that mirror the view, this interface adds setLoading and three load
     * methods.
     */
    interface MaterialCallback {
        void loadDetails();
        void loadById(String materialId);
        /**
         * Takes five Strings in a fixed order with no type difference between them.
         */
        void loadWithParams(String type, String url, String id, String action, String echo);
        void setDetails(MaterialDetailsBean detailsBean);
        void setRelateOpus(ArrayList<MaterialRelateOpusBean.content.OpusBean> relateOpus);
        void setMix(ArrayList<MaterialMixBean.content.MixBean> mixBeans, String title);
        void setLoading(boolean loading);
        void setRecMaterial(ArrayList<RecMaterialBean.content.MaterialBean> materialBeanArrayList);
    }

    /**
     * Each of the six members takes a single String.
     */
    interface MaterialListener {
        void onLike(String shareUrl);
        void onFollow(String userId);
        void onShare(String url);
        void onDownload(String materialId);
        void onReport(String action);
        void onCollect(String collectTime);
    }
}
