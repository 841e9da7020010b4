/*
 * Wraps five posts about one video: player details, a page of related opus, its share link,
 * whether its author is followed, and following that author. Results go to the Listener and
 * failures to the ResultListener, and each call takes its request tag from the caller.
 * onFollowState uses its boolean to tell a status check (false, with the server's isFollow value)
 * from a new follow (true, with "1").
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixPlayerDetailsBean;
import com.garnetro.ktvlibrary.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OpusInfoModel {
    private Listener listener;
    private ResultListener resultListener;

    public interface Listener {
        void onPlayerDetails(MixPlayerDetailsBean mixPlayerDetailsBean);

        void onHomeOpus(HomeOpusBean homeOpusBean);

        void onFollowState(boolean isAddFollow, String flag);

        void onShareUrl(String shareUrl);
    }

    public OpusInfoModel(Listener listener, ResultListener resultListener) {
        this.listener = listener;
        this.resultListener = resultListener;
    }

    public void loadPlayerDetails(final String requestTag, String vid, String type) {
        Map<String, String> params = new HashMap<>();
        // The vid is sent under the key "id" here, but under "vid" in loadHomeOpus.
        params.put("id", String.valueOf(vid));
        params.put("type", type);
        HttpPoster.post(requestTag, ApiUrls.videoDetailUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String content) {
                MixPlayerDetailsBean mixPlayerDetailsBean = GsonUtils.fromJson(content, MixPlayerDetailsBean.class);
                if (listener != null) {
                    listener.onPlayerDetails(mixPlayerDetailsBean);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                if (resultListener != null) {
                    resultListener.onResult(content);
                }
            }
        });
    }

    /**
     * page is sent as text, and the whole response body is parsed as one HomeOpusBean.
     */
    public void loadHomeOpus(String requestTag, String vid, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("page", String.valueOf(page));
        HttpPoster.post(requestTag, ApiUrls.coopOpusListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String content) {
                HomeOpusBean entCooperationContentBeanList = GsonUtils.fromJson(content, HomeOpusBean.class);
                if (listener != null) {
                    listener.onHomeOpus(entCooperationContentBeanList);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                if (resultListener != null) {
                    resultListener.onResult(content);
                }
            }
        });
    }

    public void loadShareUrl(String requestTag, String vid) {
        Map<String, String> params = new HashMap<>();
        // Type "3" with the vid as "id" asks for this video's share link; checkFollow also sends
        // type "3", to a different URL.
        params.put("type", "3");
        params.put("id", vid);
        HttpPoster.post(requestTag, ApiUrls.shareLinkUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(final String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    String shareUrl = jsonContent.getString("shareurl");
                    // An empty shareurl, a missing key or a non-JSON body all end without calling
                    // either listener.
                    if (!TextUtils.isEmpty(shareUrl)) {
                        if (listener != null) {
                            listener.onShareUrl(shareUrl);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                if (resultListener != null) {
                    resultListener.onResult(content);
                }
            }
        });
    }

    public void checkFollow(String requestTag, String tuid) {
        Map<String, String> params = new HashMap<>();
        params.put("tuid", tuid);
        params.put("type", "3");
        HttpPoster.post(requestTag, ApiUrls.videoStatusUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(final String content) {
                // An empty body is ignored, and a body without content.isFollow is only printed.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        JSONObject jsonContentObj = jsonObject.getJSONObject("content");
                        String result = jsonContentObj.getString("isFollow");
                        if (listener != null) {
                            // false marks this as a status query; the isFollow string is passed on
                            // unchanged for the listener to interpret.
                            listener.onFollowState(false, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                if (resultListener != null) {
                    resultListener.onResult(content);
                }
            }
        });
    }


    public void addFollow(String requestTag, String tuid) {
        Map<String, String> params = new HashMap<>();
        params.put("tuid", tuid);
        // Uses a plain StringCallback and reads the flag itself, unlike the other calls, which use
        // JsonResultCallback.
        HttpPoster.post(requestTag, ApiUrls.addFollowAltUrl, params, new StringCallback() {

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (resultListener != null) {
                    // A transport error gets a fixed message rather than any text from the server.
                    resultListener.onResult("服务器维护中");
                }
            }

            public void handleResponse(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("flag");
                    // Flags "901" and "001" both count as followed; any other flag, e.g. "002",
                    // sends the server's content string to resultListener instead.
                    if ("901".equals(code) || "001".equals(code)) {
                        if (listener != null) {
                            listener.onFollowState(true, "1");
                        }
                    } else {
                        if (resultListener != null) {
                            resultListener.onResult(jsonObject.getString("content"));
                        }
                    }
                } catch (JSONException e) {
                    // Covers a non-JSON body, a missing flag, or a missing content on a failure
                    // flag; each ends with the same fixed message.
                    if (resultListener != null) {
                        resultListener.onResult("服务器维护中");
                    }
                }
            }
        });
    }

}
