/*
 * Fetches pages of subtitle entries for a material video and downloads a single subtitle file.
 * requestSrtList posts vid, page, size and type. The reply is unwrapped by ResponseParser, and
 * parseSrtList turns "page", "page_total" and "list" into typed results for SrtListListener.
 * Failures become short texts on the ResultListener. downloadFile first cancels any request under
 * the same tag, then reports onSrtFileSaved either at once, when the file exists, or after
 * FileDownloadCallback writes it.
 */
package com.garnetro.mizhi.model.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.ResponseParser;
import com.garnetro.mizhi.model.download.FileDownloadCallback;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.SrtListBean;
import com.garnetro.util.L;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 字幕列表
 */

public class SrtListLoader {

    /**
     * onSrtFileSaved signals that the subtitle file is on disk. It carries no path.
     */
    public interface SrtListListener {
        /**
         * curPage and totalPage are the server's "page" and "page_total" converted to int.
         */
        void onSrtListLoaded(List<SrtListBean> list, int curPage, int totalPage);

        void onSrtFileSaved();
    }

    private SrtListListener listener;
    private ResultListener messageView;
    private final String TAG = SrtListLoader.class.getSimpleName();



    public SrtListLoader(ResultListener messageView, SrtListListener listener) {
        this.messageView = messageView;
        this.listener = listener;
    }


    /**
     * start goes out as "page" and count as "size", both as decimal strings.
     */
    public void requestSrtList(String tag, String sourceId, int start, int count, String code) {
        L.error(TAG, "请求的视频id：" + sourceId);
        Map<String, String> params = new HashMap<>();
        params.put("vid", sourceId);
        params.put("page", String.valueOf(start));
        params.put("size", String.valueOf(count));
        params.put("type", code);
        HttpPoster.post(tag, ApiUrls.materialSrtListUrl, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // A cancelled call, for example one aborted by downloadFile or cancel, returns
                // here without a message.
                if (call.isCanceled()) {
                    return;
                }
                call.cancel();
                if (messageView != null) {
                    messageView.onResult("请检查网络");
                }


            }

            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }


            public void parseResponse(String dataTemp) {
                // When ResponseParser gives null or empty content, no listener call is made here.
                String json = ResponseParser.parseContent(dataTemp, messageView);
                if (json != null && !"".equals(json)) {
                    L.info(TAG, "输出:" + json);
                    try {
                        parseSrtList(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (messageView != null) {
                            messageView.onResult("资源解析失败");
                        }
                    }
                }
            }

        });
    }


    public void cancel(Object tag) {
        OkHttpManager.getInstance().cancelTag(tag);
    }

    private void parseSrtList(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        // Both values arrive as strings. Integer.valueOf below throws on non-numeric text, which
        // the caller catches and shows as "资源解析失败"; "2" and "5" become page 2 of 5.
        String current = object.getString("page");
        String total = object.getString("page_total");
        Type listType = new TypeToken<ArrayList<SrtListBean>>() {
        }.getType();
        Gson gson = new Gson();
        // getString returns the "list" value as text, which Gson then parses into SrtListBean
        // objects.
        List<SrtListBean> list = gson.fromJson(object.getString("list"), listType);
        if (listener != null) {
            listener.onSrtListLoaded(list, Integer.valueOf(current), Integer.valueOf(total));
        }
    }

    //下载字幕文件
    public void downloadFile(String tag, String downloadUrl, String saveDir, final String name) {
        // Cancelling first aborts every earlier call under this tag, including a pending list
        // request that uses the same tag.
        cancel(tag);
        File file = new File(saveDir + "/" + name);
        if (file.exists()) {
            // Reported at once on the calling thread with no null check, so the listener must
            // still be set.
            listener.onSrtFileSaved();
        } else {
            OkHttpManager.getInstance();
            OkHttpManager.get()
                    .url(downloadUrl)
                    .tag(tag)
                    .build()
                    .execute(new FileDownloadCallback(saveDir, name) {
                        @Override
                        public void onResponse(Object response) {
                            onFileSaved((File) response);
                        }

                        @Override
                        public void onProgress(float progress, long total) {

                        }

                        public void onFileSaved(File file) {
                            if (listener != null) {
                                listener.onSrtFileSaved();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            if (call.isCanceled()) {
                                return;
                            }
                            call.cancel();
                            if (messageView != null) {
                                messageView.onResult("请检查网络");
                            }
                        }
                    });
        }

    }
}
