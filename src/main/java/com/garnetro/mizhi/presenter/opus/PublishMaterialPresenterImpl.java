/*
 * Loads an event's materials page by page. loadMaterials posts the event id and page under this
 * instance's requestTag, parses the reply with Gson into PublishMaterialListBean and hands it to
 * the view with the page number. A transport failure goes to showError, and cancel drops pending
 * requests by the same tag.
 */
package com.garnetro.mizhi.presenter.opus;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.contract.PublishMaterialContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PublishMaterialPresenterImpl implements PublishMaterialContract.PublishMaterialPresenter {
    private static final String TAG = PublishMaterialPresenterImpl.class.getSimpleName();
    private PublishMaterialContract.PublishMaterialView view;

    /**
     * Set once per instance from the clock; each post carries it so cancel can find them.
     */
    private String requestTag = System.currentTimeMillis() + "";//标识当前请求
    public PublishMaterialPresenterImpl(PublishMaterialContract.PublishMaterialView view){
        this.view = view;
    }

    @Override
    public void loadMaterials(String detailId, final int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", detailId);
        // The page travels as its decimal string; for example, page 3 becomes "3".
        params.put("page", String.valueOf(page));
        HttpPoster.post(requestTag, ApiUrls.eventMaterialListUrl, params, new JsonResultCallback(){
            @Override
            public void onSuccess(String json) {
                L.info(TAG, "-----活动页面素材--------"+json);
                try {
                    PublishMaterialListBean materialListBean = GsonUtils.fromJson(json, PublishMaterialListBean.class);
                    // The bean goes to the view without a null check, so the view must cope with
                    // whatever fromJson yields. A thrown parse error only prints a stack trace.
                    view.showMaterials(materialListBean, page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String msg) {
                // Only transport failures arrive here; a reply that fails to parse is caught in
                // onSuccess and never reaches showError.
                view.showError(code, msg);
            }
        });
    }

    @Override
    public void cancel() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }


}
