/*
 * Loads the user's published works page by page and deletes a single work, reporting to a
 * MaterialListView. loadPublishMaterials posts page, size and is_script to ApiUrls.myMaterialsUrl
 * and hands the parsed list plus page_total to onMaterialsLoaded. loadMaterial posts an id to
 * ApiUrls.delVideoUrl and reports onMaterialRemoved. In both, failure flags map to toasts or to
 * hideAll. Every request uses the static TAG, which is also the log tag.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.presenter2.MaterialListContract;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人中心,发布的作品 列表
 *
 */

public class PublishMaterialPresenter implements MaterialListContract.MaterialListPresenter {

    /**
     * Static, so it is set once when the class loads and every instance shares it. cancelRequests
     * on any instance cancels the requests of all of them.
     */
    private static final String TAG = String.valueOf(System.currentTimeMillis());
    private MaterialListContract.MaterialListView view;

    public PublishMaterialPresenter(MaterialListContract.MaterialListView view) {
        this.view = view;
    }

    @Override
    public void loadPublishMaterials(final int page, final int is_Show, String isScript) {
        // is_script defaults to "0" when isScript is null or empty; for example, null sends "0"
        // and "1" sends "1".
        String isScript1 = "0";
        if (!TextUtils.isEmpty(isScript)) {
            isScript1 = isScript;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", Integer.toString(page));
        // The is_Show argument is sent as the size field.
        params.put("size", Integer.toString(is_Show));
        params.put("is_script", isScript1);

        HttpPoster.post(TAG, ApiUrls.myMaterialsUrl, params, new JsonResultCallback() {
            int currentPage = page;

            @Override
            public void onSuccess(String result) {
                L.info(TAG, "---response:" + result);

                try {
                    // gson is the parser inherited from JsonResultCallback
                    PublishMaterialListBean bean = gson.fromJson(result, PublishMaterialListBean.class);
                    if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {
                        String page_total = bean.getContent().getPage_total();
                        view.onMaterialsLoaded(bean.getContent().getList(), currentPage, page_total);
                    } else {
                        // A reply missing content or list is reported as flag "-2" with the
                        // parse-failure text, the same as the JsonSyntaxException case below.
                        view.onLoadFailed("-2", "电波解析失败", currentPage);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    view.onLoadFailed("-2", "电波解析失败", currentPage);
                    L.info(TAG, "---HttpFlag.FLAG_ERROR_PARSE---response:" + result);
                }

            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                L.error(TAG, "---FlagError:" + errorMessage);
                // -1 and -2 toast fixed texts, 203 calls hideAll, and any other flag toasts the
                // server message. onLoadFailed then runs for every flag, so the view always learns
                // that this page failed.
                if ("-1".equals(flag)) {
                    view.onToast("你已进入异次元");
                } else if ("-2".equals(flag)) {
                    view.onToast("电波解析失败");
                } else if ("203".equals(flag)) {
                    view.hideAll();
                } else {
                    view.onToast(errorMessage);
                }
                view.onLoadFailed(flag, errorMessage, currentPage);
            }
        });
    }


    @Override
    public void loadMaterial(String text, int index) {
        // position and videoId are final copies, so the callback can report which row and id were
        // removed.
        final int position;
        final String videoId;

        position = index;
        videoId = text;

        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);

        HttpPoster.post(TAG, ApiUrls.delVideoUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply body is not read; any success callback counts as a removal.
                view.onMaterialRemoved(position, videoId);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                // Same flag mapping as the list load, but with no onLoadFailed call.
                if ("-1".equals(flag)) {
                    view.onToast("你已进入异次元");
                } else if ("-2".equals(flag)) {
                    view.onToast("电波解析失败");
                } else if ("203".equals(flag)) {
                    view.hideAll();
                } else {
                    view.onToast(errorMessage);
                }
            }
        });
    }

    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(TAG);
    }
}
