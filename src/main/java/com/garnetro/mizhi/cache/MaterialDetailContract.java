/*
 * Repeats the shapes of MaterialContract under separate types. MaterialDetailCallback declares all
 * eight MaterialCallback methods plus showError. MaterialDetailPresenter declares
 * MaterialListener's six methods plus onRefresh. The types are unrelated, so an object
 * implementing one is not assignable to the other unless it implements both.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.MaterialRelateOpusBean;
import com.garnetro.mizhi.model.javabean.RecMaterialBean;

import java.util.ArrayList;

public interface MaterialDetailContract {

    /**
     * Its display methods take the same bean and list types as MaterialDetailCallback's setters,
     * so results can be forwarded to the view unchanged.
     */
    interface MaterialDetailView {
        void onStart();
        void showDetails(MaterialDetailsBean detailsBean);
        void showError(String t);
        void showPair(String action, String title);
        void showMix(ArrayList<MaterialMixBean.content.MixBean> mixList, String desc);
        void showRecMaterial(ArrayList<RecMaterialBean.content.MaterialBean> materialBeanArrayList);
        void showRelateOpus(ArrayList<MaterialRelateOpusBean.content.OpusBean> relateOpus);
        void onShareChanged(String userType, String shareUrl);
        void onLikeChanged(String likeId, String url);
        void onFollowChanged(String recBean, String shareUrl);
        void onDownloadChanged(String audioUrl, String localPath);
    }

    /**
     * Differs from MaterialContract.MaterialCallback only by the added showError.
     */
    interface MaterialDetailCallback {
        void loadDetails();
        void loadById(String materialId);
        /**
         * Takes five Strings in a fixed order, so swapped arguments still compile.
         */
        void loadWithParams(String type, String url, String id, String action, String echo);
        void setDetails(MaterialDetailsBean detailsBean);
        void setRelateOpus(ArrayList<MaterialRelateOpusBean.content.OpusBean> relateOpus);
        void setMix(ArrayList<MaterialMixBean.content.MixBean> mixBeans, String title);
        void setLoading(boolean loading);
        void showError(String error);
        void setRecMaterial(ArrayList<RecMaterialBean.content.MaterialBean> materialBeanArrayList);
    }

    /**
     * Each action member takes a single String, and onRefresh takes none.
     */
    interface MaterialDetailPresenter {
        void onRefresh();
        void onLike(String recBean);
        void onFollow(String userId);
        void onShare(String shareUrl);
        void onDownload(String audioUrl);
        void onReport(String action);
        void onCollect(String collectTime);
    }
}
