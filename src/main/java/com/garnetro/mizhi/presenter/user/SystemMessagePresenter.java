/*
 * Loads pages of system messages of one type and deletes messages, reporting to a
 * SystemMessageView. loadSystemMessages posts the type, page and an optional act.
 * parseSystemMessage then shows the parsed list, or only hides loading when the list is absent.
 * deleteSystemMessage posts the type and message ids and passes the server's "content" text to the
 * view. Loads and deletes share one tag, so cancel() drops pending requests of both kinds.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.SystemMessageBean;
import com.garnetro.mizhi.presenter2.MixUploadView;
import com.garnetro.mizhi.view.user.callback.SystemMessageView;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 获取我的消息
 */
public class SystemMessagePresenter implements MixUploadView {

    private String requestTag = String.valueOf(System.currentTimeMillis());

    private SystemMessageView view;

    public SystemMessagePresenter(SystemMessageView view) {
        this.view = view;
    }

    /**
     * 请求系统消息
     *
     * @param systemMessageType 消息类型
     * @param page              页码
     */
    @Override
    public void loadSystemMessages(String systemMessageType, final int page, String psize, String act) {
        // The type and page are always sent, and the type is not checked for null or empty as the
        // uid is in the other loaders.
        Map<String, String> params = new HashMap<>();
        params.put("type", systemMessageType);
        params.put("page", String.valueOf(page));
        // act is added only when it is non-empty, so a null act and an empty act both leave the
        // key out.
        if (!TextUtils.isEmpty(act))
            params.put("act", act);

        HttpPoster.post(requestTag, ApiUrls.getMessageUrl, params,
                new JsonResultCallback() {

                    /** 请求的是第几页的数据 */
                    int currentPage = page;

                    @Override
                    public void onSuccess(String resStr) {
                        // A null body is dropped without any view call.
                        if (resStr != null) {
                            L.info("mine", "系统消息=====" + resStr);
                            parseSystemMessage(resStr, currentPage);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String code, String content) {
                        // A failure only logs the code and content and hides loading; no message
                        // reaches the view.
                        L.info("mine", "系统消息=====flag:" + code
                                + "-----content:" + content);
                        view.hideLoading();
                    }
                });
    }

    /**
     * 标记删除系统消息
     *
     * @param systemMessageType 消息类型
     * @param msgIds            	消息ID
     */
    @Override
    public void deleteSystemMessage(String systemMessageType, String msgIds) {
        // msgIds is passed to RequestParams.typeMsgIdParams as given, with no splitting or
        // checking here.
        HttpPoster.post(requestTag, ApiUrls.deleteMessageUrl,
                RequestParams.typeMsgIdParams(systemMessageType, msgIds), new JsonResultCallback() {

                    @Override
                    public void onSuccess(String resStr) {
                        L.error("mine", "删除系统消息成功==========" + resStr);
                        try {
                            // If the body is not JSON or lacks a "content" key, the parse throws
                            // JSONException. It is printed, and the view gets no call.
                            JSONObject jsonObject = new JSONObject(resStr);
                            String content = jsonObject.getString("content");
                            view.showError(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call call, Exception e, String code, String content) {
                        L.error("mine", "删除系统消息失败==========" + content);
                        view.showSuccess(content);

                    }
                });
    }

    /**
     * 解析数据
     *
     * @param jsonStr 要解析的json数据
     * @param page    第几页
     */
    private void parseSystemMessage(String jsonStr, int page) {
        Gson gson = new Gson();
        try {
            SystemMessageBean bean = gson.fromJson(jsonStr, SystemMessageBean.class);
            // When the list is absent, only hideLoading is called, and no error or empty state is
            // shown.
            if (bean == null || bean.getContent() == null || bean.getContent().getList() == null) {
                view.hideLoading();
            } else {
                view.showList(bean, page);
            }
        } catch (Exception e) {
            // Parse exceptions are only logged, and the view gets no call.
            L.error("mine", "我的消息数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // Cancels every pending request posted with this presenter's tag, deletes included.
        OkHttpManager.getInstance().cancelTag(requestTag);
    }

}
