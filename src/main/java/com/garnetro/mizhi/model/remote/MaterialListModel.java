/*
 * Loads one page of publish materials for a category by posting cid, sex, type and page, and hands
 * the parsed content to a Listener. A page 1 response is saved to a file cache when auto-save is
 * enabled, keyed by the materials URL plus "_" plus cid. A failed page 1 request falls back to
 * reading that same key. Errors and parse failures go to the ResultListener as short messages.
 * cancel clears both listeners and the cache and cancels requests sent under the given tag, so
 * callbacks that arrive later find null fields and report nothing.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.FeatureFlags;
import com.garnetro.mizhi.model.constant.ResponseParser;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.util.FileCache;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MaterialListModel {
    public static final String TAG = MaterialListModel.class.getSimpleName();
    private Listener listener;
    private ResultListener resultListener;
    /**
     * Used only by the error path, which checks it for null; saving goes through the static
     * FileCache.saveInBackground and does not use this field.
     */
    private FileCache fileCache;

    public MaterialListModel(Listener listener, ResultListener resultListener) {
        this.listener = listener;
        this.resultListener = resultListener;
        this.fileCache = new FileCache();
    }

    /**
     * kid is sent as the "sex" parameter and pic as "type"; tag labels the request and must also
     * be passed to cancel to abort it.
     */
    public void loadMaterials(final String tag, final int cid, final int page, String kid, String pic) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(cid));
        params.put("sex", kid);
        params.put("type", pic);
        params.put("page", String.valueOf(page));
        HttpPoster.post(tag, ApiUrls.materialsUrl, params, new StringCallback() {

            @Override
            public void onResponse(Object response) {
                String content = (String) response;
                handleResponse(content);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Only the first page is ever cached, so errors on later pages end here with no
                // report.
                if (page == 1) {
                    if(fileCache != null){
                        // This is the same key the success path writes, e.g. cid 7 reads whatever
                        // the last successful page 1 load for cid 7 saved.
                        fileCache.readAsync(ApiUrls.materialsUrl + "_" + cid, new FileCache.Callback() {
                            @Override
                            public void onResult(String cacheContent) {
                                // An empty or missing entry is reported with the same message as
                                // having no cache object at all.
                                if (TextUtils.isEmpty(cacheContent)) {
                                    if (resultListener != null) {
                                        resultListener.onResult("你已进入异次元—01");
                                    }
                                }else {
                                    try {
                                        PublishMaterialListBean.ContentEntity contentEntity = GsonUtils.fromJson(cacheContent, PublishMaterialListBean.ContentEntity.class);
                                        if (listener != null && contentEntity != null) {
                                            listener.onLoaded(contentEntity);
                                        }
                                    } catch (Exception ex) {
                                        if (resultListener != null) {
                                            resultListener.onResult("电波解析失败-01");
                                        }
                                    }
                                }
                            }
                        });
                    }else {
                        if (resultListener != null) {
                            resultListener.onResult("你已进入异次元—01");
                        }
                    }
                }

            }

            public void handleResponse(final String content) {
                L.info(TAG,"返回数据"+content.toString());
                // parseContent is given resultListener; an empty result skips the whole block
                // below, so this method reports nothing more.
                String contentStr = ResponseParser.parseContent(content, resultListener);
                if (!TextUtils.isEmpty(contentStr)) {
                    try {
                        // The cache is written before parsing, so content that then fails to parse
                        // is still saved.
                        if (page == 1 && FeatureFlags.autoSaveEnabled) {
                                FileCache.saveInBackground(ApiUrls.materialsUrl + "_" + cid, contentStr);
                        }
                        PublishMaterialListBean.ContentEntity contentEntity = GsonUtils.fromJson(contentStr, PublishMaterialListBean.ContentEntity.class);
                        if (listener != null && contentEntity != null) {
                            listener.onLoaded(contentEntity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.error(TAG, e.toString());
                        if (resultListener != null) {
                            resultListener.onResult("电波解析失败-01");
                        }
                    }
                }

            }
        });
    }

    /**
     * Callbacks already in flight read these fields when they run, so clearing them here silences
     * their results.
     */
    public void cancel(String tag) {
        listener = null;
        resultListener = null;
        fileCache = null;
        OkHttpManager.getInstance().cancelTag(tag);
    }

    public interface Listener {
        void onLoaded(PublishMaterialListBean.ContentEntity contentEntity);
    }
}
