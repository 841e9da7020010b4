/*
 * Loads the publish category list from the cache first. A non-empty cached list is shown at once
 * and then refreshed from the server without being shown again. A missing, empty or unreadable
 * cache triggers a fetch whose result is shown. The cache entry is keyed by the category URL and
 * rewritten after a successful fetch when auto-save is enabled, and failures go to the
 * ResultListener.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.FeatureFlags;
import com.garnetro.mizhi.model.constant.ResponseParser;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.PublishCategoryBean;
import com.garnetro.mizhi.util.FileCache;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.util.L;

import java.util.List;

import okhttp3.Call;

public class PublishCategoryModel {
    private static final String TAG = PublishCategoryModel.class.getSimpleName();
    private Listener listener;
    private ResultListener resultListener;
    private FileCache fileCache;

    public PublishCategoryModel(Listener listener, ResultListener resultListener) {
        this.listener = listener;
        this.resultListener = resultListener;
        this.fileCache = new FileCache();
    }

    public void loadCategories(String tag) {
        // The constructor sets fileCache, and this class has no code that clears it, so the cache
        // read always runs.
        if (fileCache != null) {
            fileCache.readAsync(ApiUrls.materialCategoryAltUrl, new FileCache.Callback() {
                @Override
                public void onResult(String content) {
                    try {
                        if (TextUtils.isEmpty(content)) {
                            // Throwing sends the empty case into the same catch as a parse
                            // failure, which fetches with display turned on.
                            throw new Exception("local cache category data is null");
                        } else {
                            List<PublishCategoryBean> categoryList = GsonUtils.fromJsonList(content, PublishCategoryBean.class);
                            if (categoryList.size() == 0) {
                                throw new Exception("local chche category data list size = 0");
                            }
                            // If onLoaded itself throws, the catch fetches again with display on,
                            // so the listener can receive the list twice.
                            listener.onLoaded(categoryList);
                            // After a cache hit the refresh passes false, so it only updates the
                            // cache and does not call the listener again.
                            fetchCategories(tag, false);
                        }
                    } catch (Exception e) {
                        fetchCategories(tag, true);
                    }
                }
            });
        }
    }

    private void fetchCategories(String requestTag, final boolean isLoadImmediately) {
        // This post sends no parameters, only the tag and URL.
        HttpPoster.post(requestTag, ApiUrls.materialCategoryAltUrl, new StringCallback() {
            @Override
            public void onResponse(Object response) {
                String content = (String) response;
                handleResponse(content);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (resultListener != null) {
                    resultListener.onResult("你已进入异次元—01");
                }
            }

            public void handleResponse(final String content) {
                L.info(TAG, "返回数据" + content.toString());
                String contentStr = ResponseParser.parseContent(content, resultListener);
                if (!TextUtils.isEmpty(contentStr)) {
                    try {
                        // Saving depends on FeatureFlags.autoSaveEnabled. When it is off, this
                        // request leaves the cache as it was.
                        if (FeatureFlags.autoSaveEnabled) {
                            FileCache.saveInBackground(ApiUrls.materialCategoryAltUrl, contentStr);
                        }
                        // When false, the content is not parsed here, so a response that would
                        // fail to parse is still saved and reports no error.
                        if (listener != null && isLoadImmediately) {
                            listener.onLoaded(GsonUtils.fromJsonList(contentStr, PublishCategoryBean.class));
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

    public interface Listener {
        void onLoaded(List<PublishCategoryBean> categories);
    }
}
