/*
 * Runs a material detail screen. The public load and action methods pass resId or a given id to a
 * MaterialDetailModel, which replies through the MaterialDetailView callbacks implemented here.
 * showDetails spreads a detail bean over several view calls, starts a model.onShare request for
 * the uploader's uid, and writes a browsing-history row on the first detail only. The other
 * callbacks pass lists through, map error flags to messages, and on failure push null or "0" so
 * the view can clear those sections. Each callback that checks flag "203" responds with
 * view.loadDetails.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.mizhi.cache.MaterialDetailContract.MaterialDetailCallback;
import com.garnetro.mizhi.cache.MaterialDetailContract.MaterialDetailPresenter;
import com.garnetro.mizhi.cache.MaterialDetailContract.MaterialDetailView;
import com.garnetro.mizhi.model.db.LookHistoryDataBase;
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.MaterialRelateOpusBean;
import com.garnetro.mizhi.model.javabean.RecMaterialBean;
import com.garnetro.mizhi.model.remote.MaterialDetailModel;
import com.garnetro.mizhi.model.remote.UserSession;

import java.util.ArrayList;

/**
 * <p> 功能描述:素材详情 </p>
 *
 */
public class MaterialDetailsPresenter2 implements MaterialDetailView{

    private MaterialDetailCallback view;

    private MaterialDetailPresenter model;

    /**
     * Fixed at construction. Used for the detail and related-opus requests and as the key of the
     * history row.
     */
    private String resId;

    /**
     * Counts calls to showDetails and is never reset. It is incremented before the history check,
     * so the first call sees 1 and later refreshes see 2 or more.
     */
    private int clickCount = 0;

    public MaterialDetailsPresenter2(MaterialDetailCallback view, String resId){
        this.view = view;
        this.model = new MaterialDetailModel(this);
        this.resId = resId;
    }

    public void loadDetails() {
        model.onLike(resId);
    }

    public void loadRelatedOpus() {
        model.onFollow(resId);
    }

    public void followUser(String tuid) {
        // A logged-out user gets view.loadDetails instead of a request.
        if(UserSession.isLoggedIn()){
            model.onDownload(tuid);
        }else{
            view.loadDetails();
        }
    }

    public void collectOpus(String uid) {
        model.onReport(uid);
    }

    public void cancelCollect(String resIid) {
        model.onCollect(resIid);
    }

    @Override
    public void showDetails(final MaterialDetailsBean newBean) {

        clickCount++;
        // The view always gets a loadById call, with an empty string when scopeurl is null or
        // empty.
        if (!isEmpty(newBean.content.scopeurl)) {
            view.loadById(newBean.content.scopeurl);
        }else{
            view.loadById("");
        }
        if(!isEmpty(newBean.content.uid)){
            // title, alias and pic default to "" when empty, but describes is passed on as it
            // arrives.
            String scopepic = isEmpty(newBean.content.pic)?"":newBean.content.pic;
            String rolesname = isEmpty(newBean.content.alias)?"":newBean.content.alias;
            String title = isEmpty(newBean.content.title)?"":newBean.content.title;

            view.loadWithParams(title,rolesname,scopepic,newBean.content.uid,newBean.content.describes);
        }
        if(!isEmpty(newBean.content.uid)){
            // Only a non-empty uid starts this second model request.
            model.onShare(newBean.content.uid);
        }
        view.setDetails(newBean);

        // 仅首次加载详情时记录浏览历史
        if (clickCount == 1) {

            LookHistoryDataBase lookHistoryDataBase = new LookHistoryDataBase();
            // This row uses the raw bean fields (pic, title, rolesexs, alias) rather than the ""
            // defaults above, so empty values are stored as they arrive.
            lookHistoryDataBase.insertData(resId, newBean.content.pic, newBean.content.title, "-1", "-1", newBean.content.rolesexs, newBean.content.alias, "1");
        }
    }

    @Override
    public void showRelateOpus(ArrayList<MaterialRelateOpusBean.content.OpusBean> newData) {
        view.setRelateOpus(newData);
    }

    @Override
    public void showRecMaterial(ArrayList<RecMaterialBean.content.MaterialBean> newData) {
        view.setRecMaterial(newData);
    }

    @Override
    public void showMix(ArrayList<MaterialMixBean.content.MixBean> newData,String yyMpd) {
        view.setMix(newData,yyMpd);
    }

    @Override
    public void showPair(String flag, String messages) {
        if ("-1".equals(flag)) {
            view.showError("你已进入异次元");
        } else if ("-2".equals(flag)) {
            view.showError("电波解析失败");
        } else if ("203".equals(flag)) {
            view.loadDetails();
        } else {
            view.showError(messages);
        }
        // Runs after every flag branch, so the view is always told to load an empty id after an
        // error.
        view.loadById("");
    }


    @Override
    public void onStart() {
        view.setLoading(true);
    }

    @Override
    public void showError(String flag) {
        if (!TextUtils.isEmpty(flag)) {
            // Flag "0" turns loading off and "1" turns it on. Empty or other flags leave it
            // unchanged.
            if ("0".equalsIgnoreCase(flag)) {
                view.setLoading(false);
            } else if ("1".equalsIgnoreCase(flag)) {
                view.setLoading(true);
            }
        }
    }

    @Override
    public void onLikeChanged(String flag, String messages) {
        // Ignores the flag and message and clears the related list by passing null.
        view.setRelateOpus(null);
    }

    @Override
    public void onFollowChanged(String flag, String message) {
        if ("-1".equals(flag)) {
            view.showError("你已进入异次元");
        } else if ("-2".equals(flag)) {
            view.showError("电波解析失败");
        } else if ("203".equals(flag)) {
            view.loadDetails();
        } else {
            view.showError(message);
        }
    }

    @Override
    public void onShareChanged(String flag, String message) {

        // The recommended list is cleared on every flag, and "203" also triggers loadDetails.
        view.setRecMaterial(null);
        if ("203".equals(flag)) {
            view.loadDetails();
        }
    }

    @Override
    public void onDownloadChanged(String flag, String message) {

        // Clears the mix list with null and "0" before the "203" check.
        view.setMix(null,"0");
        if ("203".equals(flag)) {
            view.loadDetails();
        }
    }


    private boolean isEmpty(String customscopeurl) {
        return TextUtils.isEmpty(customscopeurl);
    }

    public void loadComments(){
        model.onRefresh();
    }
}
