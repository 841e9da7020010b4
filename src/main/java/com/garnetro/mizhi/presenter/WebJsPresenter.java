/*
 * Bridges a WebView page to native code. Methods marked @JavascriptInterface are called from page
 * scripts to open native screens, start login, apply, share and run generic API requests.
 * Navigation methods each build a fresh Intent from a non-empty id and start an activity, or show
 * a toast when the id is empty. Share text passes through a Handler before reaching the share
 * presenter created in setShareListener. This object is given to ApplyPresenter and
 * HomeWebSharePresenter as their callback, and its onApply* and onShare* methods forward results
 * to the listeners set at construction and by the setters. defaultHtmlRequest parses a query-style
 * string into a method, a path and parameters kept in fields, sends it with OkHttpManager and
 * reports to the WebResultCallback.
 */
package com.garnetro.mizhi.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeWebShareContentBean;
import com.garnetro.mizhi.presenter2.WebShareContract;
import com.garnetro.mizhi.presenter.user.ApplyPresenter;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.user.activity.MyMixOpusActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;
import com.garnetro.mizhi.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class WebJsPresenter implements com.garnetro.mizhi.cache.WebShareContract.WebShareListener, WebShareContract.WebShareCallback {
    private WebShareContract.WebShareSender shareViewListener;
    private WebShareContract.WebShareView shareListener;
    //分享
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;
    private String shareIcon;
    private String shareMessage;
    private WebShareContract.WebShareFinishView shareModel;
    private WebShareContract.WebSharePresenter shareModelCallback;
    private Context context;
    /**
     * Shared by every navigation method. Each method replaces it with a new Intent before use, so
     * extras from an earlier call cannot carry over.
     */
    private Intent intent = new Intent();
    /**
     * Used as the first argument to the L calls and as the OkHttp request tag for
     * defaultHtmlRequest traffic.
     */
    private static String tag = "webview";

    public WebJsPresenter(Context context, WebShareContract.WebSharePresenter shareModelCallback) {
        this.context = context;
        this.shareModelCallback = shareModelCallback;
        // ApplyPresenter gets this object as its callback; toApply reaches it through shareModel.
        shareModel = new ApplyPresenter(this);
    }

    @JavascriptInterface
    public void toApply() {
        shareModel.apply();
    }

    /**
     * Null until setShareListener runs. The handler calls it for watchshare and homeShare, so that
     * setter must be called before the page shares.
     */
    private com.garnetro.mizhi.cache.WebShareContract.WebShareCallback view;

    public void setShareViewListener(WebShareContract.WebShareSender shareViewListener) {
        this.shareViewListener = shareViewListener;
    }

    public void setShareListener(WebShareContract.WebShareView shareListener) {
        // Each call creates a new HomeWebSharePresenter bound to this object and replaces the one
        // the handler uses.
        view = new HomeWebSharePresenter(this);
        this.shareListener = shareListener;
    }

    /**
     * JavaScript interface methods run on a WebView background thread. The share text is therefore
     * stored in a field, and message 1 hands it to this Handler, which runs on the looper of the
     * thread that built the presenter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // shareMessage is read when the message is handled, so if two share calls arrive
                // before that, both deliveries see the later text.
                view.onShareError(shareMessage);
            }
        }
    };

    //查看作品
    @JavascriptInterface
    public void watchOpus(String opusId) {
        L.error(tag, "-----------h5观看作品------------" + opusId);
        //跳转播放
        if (!TextUtils.isEmpty(opusId)) {
            intent = new Intent();
            intent.setClass(context, VideoDetailActivity.class);
            intent.putExtra("opus_id", opusId);
            context.startActivity(intent);
        } else {
            ToastUtil.show("找不到资源");
        }
    }

    //查看素材
    @JavascriptInterface
    public void watchMaterial(String materialId) {
        L.error(tag, "-----------h5观看素材------------" + materialId);
        if (!TextUtils.isEmpty(materialId)) {
            intent = new Intent();
            intent.putExtra("mid", materialId);
            intent.setClass(context, MainActivity.class);
            context.startActivity(intent);
        } else {
            ToastUtil.show("找不到资源");
        }
    }

    //查看图文素材
    @JavascriptInterface
    public void watchGraphicMaterial(String materialId) {
        L.error(tag, "-----------h5观看素材------------" + materialId);
        if (!TextUtils.isEmpty(materialId)) {
            intent = new Intent();
            intent.putExtra("mid", materialId);
            intent.setClass(context, GraphicDetailsActivity.class);
            context.startActivity(intent);
        } else {
            ToastUtil.show("找不到资源");
        }
    }

    @JavascriptInterface
    public void watchfit(String id) {
        L.error(tag, "-----------h5去求合体------------" + id);
        if (!TextUtils.isEmpty(id)) {
            intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("type", "1");
            intent.setClass(context, MyMixOpusActivity.class);
            context.startActivity(intent);
        } else {
            ToastUtil.show("找不到资源");
        }
    }

    @JavascriptInterface
    public void toGraphicMix(String mixId) {

    }

    /**
     * 去配音
     */
    @JavascriptInterface
    public void miXing(String materialId, String type) {
        L.error(tag, "-----------h5去配音id------------" + materialId);
        L.error(tag, "-----------h5去配音类型------------" + type);
        // Both the id and the type must be non-empty. Only type "11" adds the two extra flags; any
        // other type opens RecordActivity with just the material id.
        if (!TextUtils.isEmpty(materialId) && !TextUtils.isEmpty(type)) {
            intent = new Intent();
            intent.putExtra("mid", materialId);
            if ("11".equals(type)) {
                intent.putExtra("1", "1");
                intent.putExtra("dub_srt_from", "2");
            }
            intent.setClass(context, RecordActivity.class);

            context.startActivity(intent);
        } else {
            ToastUtil.show("找不到资源");
        }
    }

    @JavascriptInterface
    public void hLogin() {
        L.error(tag, "-----------h5登录------------");
        new LoginDialog(context).show();

    }

    //查看用户页
    @JavascriptInterface
    public void watchUser(String userId) {
        L.error(tag, "-----------uid------------" + userId);
        if (!TextUtils.isEmpty(userId)) {
            intent = new Intent();
            intent.putExtra("user_id", userId);
            intent.setClass(context, UserHomePagerActivity.class);
            context.startActivity(intent);
        } else {
            ToastUtil.show("找不到资源");
        }
    }

    @JavascriptInterface
    public void watchshare(String message) {
        shareMessage = message;
        handler.sendEmptyMessage(1);
    }

    @JavascriptInterface
    public void homeShare(String miniProgramShareMessage) {
        shareMessage = miniProgramShareMessage;
        handler.sendEmptyMessage(1);
    }

    @JavascriptInterface
    public void hShare(String title, String content, String image, String url, String icon, String hideImage) {
        // The fields get defaults for empty input (a fixed title, otherwise empty strings), but
        // onShare receives the arguments as passed. setShareViewListener must have been called
        // first.
        shareTitle = TextUtils.isEmpty(title) ? "听见" : title;
        shareContent = TextUtils.isEmpty(content) ? "" : content;
        shareImage = TextUtils.isEmpty(image) ? "" : image;
        shareUrl = TextUtils.isEmpty(url) ? "" : url;
        shareIcon = TextUtils.isEmpty(icon) ? "" : icon;
        shareViewListener.onShare(title, content, image, url, icon, hideImage);
    }

    @Override
    public void onApplySuccess(String content) {
        shareModelCallback.showApplySuccess(content);
    }

    @Override
    public void onApplyFailed(String content) {
        shareModelCallback.showApplyFailed(content);
    }

    @Override
    public void onApplyError(String content) {
        shareModelCallback.showApplyError(content);
    }

    @Override
    public void onShareContent(HomeWebShareContentBean shareBean) {
        shareListener.showShareContent(shareBean);
    }

    @Override
    public void onShareResult(String message, String platform) {
        shareListener.showShareResult(message, platform);
    }

    //公共接口
    @JavascriptInterface
    public void defaultHtmlRequest(String params) {
        L.info(tag, "-----------公共接口------------" + params);
        // parseParams must run first, because sendRequest reads only the fields it fills.
        parseParams(params);
        sendRequest();
    }

    /**
     * 处理参数
     */
    private void parseParams(String params) {
        //先解析得到是get,拼接地址+参数，post组合参数
        String splitIndex = "&";
        String paramsSplit = "=";
        // Example: "post=GET&url=user/info&uid=5&page=1" splits into four pieces. The first two
        // set method GET and path user/info, and uid=5 and page=1 go into requestParams.
        String[] paramsArray = params.split(splitIndex);
        requestParams.clear();
        // With two or fewer pieces nothing is parsed. The parameters are cleared above, but
        // requestMethod and requestPath keep their values from the previous call.
        if (paramsArray.length > 2) {
            for (int i = 0; i < paramsArray.length; i++) {
                String[] item = paramsArray[i].split(paramsSplit);
                String key = item[0];
                // A piece without "=" gets an empty value, and anything after a second "=" is
                // dropped, so "a=b=c" gives value "b".
                String value = item.length > 1 ? item[1] : "";
                if ("post".equals(key)) {
                    requestMethod = value;
                }
                if ("url".equals(key)) {
                    requestPath = value;
                }
                // Pieces from the third one on become request parameters, whatever their key; the
                // post and url keys are matched at any position.
                if (i > 1) {
                    requestParams.put(key, value);
                }
            }
        }
    }

    /**
     * 发送请求
     */
    private void sendRequest() {
        // An empty path sends nothing and fires no callback. The method must match "GET" or "POST"
        // exactly, case included, or nothing is sent either.
        if (!TextUtils.isEmpty(requestPath)) {
            if ("GET".equals(requestMethod)) {
                // GET puts the parsed parameters into the URL through buildUrl and adds the common
                // params through the builder. POST below passes both the common and the parsed
                // parameters as params on the plain path.
                OkHttpManager.get().tag(tag).url(buildUrl(requestParams, ApiUrls.baseUrl + "/" + requestPath))
                        .headers(RequestParams.userAgentParams())
                        .addParams(RequestParams.commonParams())
                        .build().execute(new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        L.error(tag, "----GET---公共接口请求成功--------" + response);
                        if (resultCallback != null) {
                            resultCallback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String errorCode, String message) {
                        // Only the message is forwarded, and errorCode and the exception are
                        // dropped. With no callback set, the result is discarded.
                        if (resultCallback != null) {
                            resultCallback.onFailure(message);
                        }
                    }
                });
            } else if ("POST".equals(requestMethod)) {
                OkHttpManager.post().tag(tag).headers(RequestParams.userAgentParams()).addParams(RequestParams.commonParams()).addParams(requestParams)
                        .url(ApiUrls.baseUrl + "/" + requestPath)
                        .build().execute(new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        L.error(tag, "----POST---公共接口请求成功--------" + response);
                        if (resultCallback != null) {
                            resultCallback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String errorCode, String message) {
                        if (resultCallback != null) {
                            resultCallback.onFailure(message);
                        }
                    }
                });
            }
        }
    }

    //接口返回数据
    private WebResultCallback resultCallback;
    private String requestMethod;
    private String requestPath;
    /**
     * Cleared on each parse, so parameters never carry over between requests.
     */
    private Map<String, String> requestParams = new HashMap<>();

    public interface WebResultCallback {
        void onSuccess(String result);

        void onFailure(String errorMessage);
    }

    public void setResultCallback(WebResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * 拼接地址
     */
    public String buildUrl(Map<String, String> params, String baseUrl) {
        StringBuilder url = new StringBuilder(baseUrl);
        Set<String> keys = params.keySet();
        if (keys.size() > 0) {
            url.append("?");
            for (String key : keys) {
                url.append(key);
                url.append("=");
                url.append(params.get(key));
                url.append("&");     //添加分隔符
            }
            int index = url.lastIndexOf("&");
            if (index != -1) {
                url.deleteCharAt(url.length() - 1); //最后一个分隔符删掉
            }
        }
        return url.toString();
    }
}
