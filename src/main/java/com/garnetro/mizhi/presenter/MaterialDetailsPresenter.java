/*
 * Drives a material detail screen for one material id fixed at construction. The four public
 * loaders pass that id to model methods, and the model reports back through the
 * MaterialContract.MaterialView overrides, which fill the view's sections. Delivered details also
 * trigger a follow-up model request with the content uid and write a look-history row. Failure
 * callbacks clear the affected section by passing null, and code "203" leads to view.loadDetails,
 * the same call downloadMaterial makes when no user is logged in.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.mizhi.model.db.LookHistoryDataBase;
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.MaterialRelateOpusBean;
import com.garnetro.mizhi.model.javabean.RecMaterialBean;
import com.garnetro.mizhi.model.remote.MaterialDetailModelImpl;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.cache.MaterialContract;

import java.util.ArrayList;

public class MaterialDetailsPresenter implements MaterialContract.MaterialView {
    private MaterialContract.MaterialCallback view;
    private MaterialContract.MaterialListener model;
    private String materialId;
    public MaterialDetailsPresenter(MaterialContract.MaterialCallback view,String materialId) {
        this.view=view;
        this.materialId=materialId;
        model=new MaterialDetailModelImpl(this);
    }

    public void loadDetails() {
        // The loaders differ only in which model method receives materialId, and none of them
        // checks the id for null or empty.
        model.onLike(materialId);
    }

    public void collect(){
        model.onFollow(materialId);
    }

    public void cancelCollect(){
        model.onShare(materialId);
    }

    public void loadRelated(){
        model.onDownload(materialId);
    }

    @Override
    public void showPair(String code, String msg) {
        // Same mapping as onDownloadChanged: fixed toasts through loadById for "-1" and "-2",
        // loadDetails for "203", otherwise the server message.
        if("-1".equals(code)){
            view.loadById("你已进入异次元");
        }else if("-2".equals(code)){
            view.loadById("电波解析失败");
        }else if("203".equals(code)){
            view.loadDetails();
        }else {
            view.loadById(msg);
        }
    }

    @Override
    public void showDetails(MaterialDetailsBean details) {
        // details and details.content are dereferenced without a check, so the model must deliver
        // both non-null. Header fields fall back to empty strings, except describes, which is
        // passed as given.
        if(!isEmpty(details.content.uid)){
            String photo=isEmpty(details.content.pic)?"":details.content.pic;
            String userName=isEmpty(details.content.alias)?"":details.content.alias;
            String title=isEmpty(details.content.title)?"":details.content.title;
            view.loadWithParams(title,userName,photo,details.content.uid,details.content.describes);
        }
        // Runs after the header call with the same uid guard, so an empty uid skips both.
        if(!isEmpty(details.content.uid)){
            model.onReport(details.content.uid);
        }
        view.setDetails(details);
        // A row is written on each delivery, using the raw pic, title, rolesexs and alias fields
        // plus fixed literal values for the other columns.
        new LookHistoryDataBase().insertData(materialId,details.content.pic,details.content.title,"-1","-1",details.content.rolesexs,details.content.alias,"1","1");
    }

    @Override
    public void onLikeChanged(String code, String msg) {
        // Every code clears the related section the same way; there is no toast, and "203" gets no
        // special handling here, unlike onFollowChanged and onShareChanged.
        view.setRelateOpus((ArrayList<MaterialRelateOpusBean.content.OpusBean>) null);
    }

    @Override
    public void showRelateOpus(ArrayList<MaterialRelateOpusBean.content.OpusBean> data) {
        view.setRelateOpus(data);
    }

    @Override
    public void showRecMaterial(ArrayList<RecMaterialBean.content.MaterialBean> data) {
        view.setRecMaterial(data);
    }

    @Override
    public void onFollowChanged(String code, String msg) {
        view.setRecMaterial(null);
        if("203".equals(code)){
            view.loadDetails();
        }
    }

    @Override
    public void showMix(ArrayList<MaterialMixBean.content.MixBean> data,String maxPage) {
        view.setMix(data,maxPage);
    }

    @Override
    public void onShareChanged(String code, String msg) {
        // The section is cleared with a null list and maxPage "0".
        view.setMix(null,"0");
        if("203".equals(code)){
            view.loadDetails();
        }
    }

    @Override
    public void showError(String type) {
        // An empty type or any value other than "0" or "1" leaves the loading state unchanged; for
        // example, "2" does nothing.
        if(!TextUtils.isEmpty(type)){
            if ("0".equalsIgnoreCase(type)) {
                view.setLoading(false);
            }else if ("1".equalsIgnoreCase(type)){
                view.setLoading(true);
            }
        }

    }

    @Override
    public void onRefresh() {
        view.setLoading(true);
    }

    @Override
    public void onDownloadChanged(String code, String msg) {

        if("-1".equals(code)){
            view.loadById("你已进入异次元");
        }else if("-2".equals(code)){
            view.loadById("电波解析失败");
        }else if("203".equals(code)){
            view.loadDetails();
        }else {
            view.loadById(msg);
        }
    }

    private boolean isEmpty(String str){
        return TextUtils.isEmpty(str);
    }

    public void downloadMaterial(String id) {
        // Uses the id argument, not the stored materialId.
        if(UserSession.isLoggedIn()){
            model.onCollect(id);
        }else{
            view.loadDetails();
        }
    }
}
