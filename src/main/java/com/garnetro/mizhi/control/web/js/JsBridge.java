/*
 * Bridge that H5 pages call from JavaScript; each call is re-posted to the main thread. hShare
 * passes the page's share fields straight to the ShareInfoListener. watchshare starts a
 * HomeWebSharePresenter with this bridge as its listener, and its results return through
 * onShareContent and onShareResult to the ShareContentListener. An unset listener drops its
 * events.
 */
package com.garnetro.mizhi.control.web.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.garnetro.mizhi.cache.WebShareContract;
import com.garnetro.mizhi.control.listener.ShareCallbacks;
import com.garnetro.mizhi.model.javabean.HomeWebShareContentBean;
import com.garnetro.mizhi.presenter.HomeWebSharePresenter;

/**
 * The "apply" object of the home H5 pages: the page sets the share fields, or names the event
 * whose share content is loaded.
 */
public class JsBridge implements WebShareContract.WebShareListener {

    protected Context context;
    private ShareCallbacks.ShareInfoListener shareInfoListener;
    private ShareCallbacks.ShareContentListener shareContentListener;
    /**
     * Bound to the main looper, because JavascriptInterface methods run on a WebView background
     * thread and the listeners would otherwise be called off the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge(Context context) {
        this.context = context;
    }

    public void setShareInfoListener(ShareCallbacks.ShareInfoListener shareInfoListener) {
        this.shareInfoListener = shareInfoListener;
    }

    public void setShareContentListener(ShareCallbacks.ShareContentListener shareContentListener) {
        this.shareContentListener = shareContentListener;
    }

    //h5设置分享内容
    @JavascriptInterface
    public void hShare(final String title, final String content, final String pic, final String url, final String flag, final String activeState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shareInfoListener != null) {
                    // The order changes here: the page passes pic before url, while the listener
                    // takes url before pic.
                    shareInfoListener.onShareInfoChanged(title, content, url, pic, flag, activeState);
                }
            }
        });
    }

    //h5传入活动id，加载分享内容
    @JavascriptInterface
    public void watchshare(final String id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A new presenter is made for each call and given the event id.
                new HomeWebSharePresenter(JsBridge.this).onShareError(id);
            }
        });
    }

    @Override
    public void onShareContent(HomeWebShareContentBean contentBean) {
        if (shareContentListener != null) {
            shareContentListener.onShareContentLoaded(contentBean);
        }
    }

    @Override
    public void onShareResult(String url, String desc) {
        if (shareContentListener != null) {
            shareContentListener.hideShareLoading(url, desc);
        }
    }
}
