/*
 * Loads a page of a user's materials and shows it through a PublishMaterialView; cancel() drops
 * pending requests by tag. loadMaterials posts the uid, page and page size, and a non-null body
 * goes to parseMaterials. parseMaterials shows the list, or the empty state when the list is
 * absent. An empty uid and a network failure also end in showEmpty, so the view sees one state for
 * nothing to show, whatever the cause.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.presenter2.MixReportView;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.view.user.callback.PublishMaterialView;
import com.garnetro.util.L;

import okhttp3.Call;

/**
 * Description: 获取用户的素材
 */
public class PublishMaterialPresenter2 implements MixReportView {

    /**
     * Because this field is static, it is set once when the class loads and shared by every
     * instance. A cancel() call on any instance therefore targets the requests posted by all of
     * them.
     */
    private static final String requestTag = String.valueOf(System.currentTimeMillis());

    private PublishMaterialView view;

    public PublishMaterialPresenter2(PublishMaterialView view) {
        this.view = view;
    }

    /**
     * 请求用户的素材
     *
     * @param uid  用户uid
     * @param page 页码
     */
    @Override
    public void loadMaterials(final String uid, final int page, String psize) {
        // A null or empty uid skips the request and shows the empty state at once.
        if (!TextUtils.isEmpty(uid)) {
            HttpPoster.post(requestTag, ApiUrls.userMaterialsUrl, RequestParams.uidPageParams(uid, page, psize),
                    new JsonResultCallback() {

                        /** 第几页 */
                        int currentPage = page;

                        @Override
                        public void onSuccess(String resStr) {
                            // A null body is dropped without any view call.
                            if (resStr != null) {
                                L.info(requestTag, "用户的素材=====" + resStr);
                                parseMaterials(resStr, currentPage);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String code, String content) {
                            view.showEmpty();

                        }
                    });
        } else {
            view.showEmpty();
        }
    }

    /**
     * 解析数据
     *
     * @param jsonStr 要解析的json数据
     * @param page    第几页
     */
    private void parseMaterials(String jsonStr, int page) {
        try {
            // Parsing goes through GsonUtils.fromJson rather than a local Gson instance.
            PublishMaterialListBean bean = GsonUtils.fromJson(jsonStr, PublishMaterialListBean.class);
            // A body with no content or no list is logged and shown as empty, not as an error.
            if (bean == null || bean.getContent() == null || bean.getContent().getList() == null) {
                L.error(requestTag, "用户的素材===== 解析后数组内容为空");
                view.showEmpty();
            } else {
                view.showList(bean, page);
            }
        } catch (Exception e) {
            // Parse exceptions are only logged and printed, and neither showEmpty nor showList is
            // called.
            L.error("mine", "获取用户的素材数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // Asks OkHttpManager to drop every pending request posted with this tag.
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
