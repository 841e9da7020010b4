/*
 * Shows a web page inside a WebView and hands it application data supplied by the caller. onCreate
 * reads a URL, a JSON string and a title from the starting Intent, binds the views, then
 * configures and loads the WebView. A WebJsPresenter is exposed to page scripts as "apply", and
 * results come back through the three show* callbacks; on success a toast is shown and the screen
 * closes. The inner WebViewClient switches between the page and a no-network text view, passes the
 * JSON to the page when loading finishes, and decides which links stay inside the WebView.
 */
package com.garnetro.mizhi.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.WebJsPresenter;
import com.garnetro.mizhi.presenter2.WebShareContract;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.BaseActivity;

public class ApplyActivity extends BaseActivity implements View.OnClickListener,WebShareContract.WebSharePresenter {

    private TextView topView;
    private RelativeLayout titleBackLayout;
    private TextView titleNameView;
    private ProgressBar progressBar;
    private WebView webView;
    private TextView noNetworkView;
    private String title = "";
    private String url;
    private String applyJson;
    private WebSettings webSettings;

    private void readIntentExtras() {
        url = getIntent().getStringExtra("webView_Url");
        applyJson = getIntent().getStringExtra("apply_json");
        title = getIntent().getStringExtra("webview_title");
        L.debug("TAG","地址============="+url);
    }

    private void bindViews() {
        topView = (TextView) findViewById(R.id.tv_top);
        titleBackLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleNameView = (TextView) findViewById(R.id.tv_title_name);
        webView = (WebView) findViewById(R.id.webView);
        noNetworkView = (TextView) findViewById(R.id.tv_apply_web_no_network);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        // The title comes from readIntentExtras, so that method must run before this one.
        titleNameView.setText(title);
        titleBackLayout.setOnClickListener(this);
    }

    private void setupWebView() {
        webSettings = this.webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        // Before KitKat, images start switched off and are switched on only in
        // WebClient.onPageFinished once the first page has finished; from KitKat on they load at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // Remote debugging of page content is turned on only when the app is built debuggable and
        // the device runs KitKat or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setUserAgentString("app_h5,app_android");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        this.webView.requestFocus();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach a WebJsPresenter under the name apply; it is built with this
        // activity, which implements the WebSharePresenter callbacks below.
        this.webView.addJavascriptInterface(new WebJsPresenter(ApplyActivity.this, this), "apply");
        this.webView.setWebViewClient(new WebClient());
        this.webView.setWebChromeClient(new WebChromeClient());
        // Without a connection nothing is loaded: the WebView and progress bar are hidden and the
        // no-network text is shown. A null or empty URL ends in the same views with a different
        // toast.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show("无网络连接，请检查网络设置");
            this.webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(url)) {
                this.webView.loadUrl(url);
            } else {
                ToastUtil.show("加载失败");
                this.webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 转义后可安全放入JS单引号字符串中
     */
    private static String escapeForJs(String value) {
        // A null value passes through unchanged; concatenated in onPageFinished it becomes the
        // text null inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again. For example a'b\c becomes a\'b\\c, and a real newline becomes the
        // two characters \n, which keeps the JS literal on one line.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    @Override
    public void showApplySuccess(String s) {
        ToastUtil.show(s);
        // A success message is shown and the screen closes; a failure only shows the message and
        // keeps the page open.
        finish();
    }

    @Override
    public void showApplyFailed(String s) {
        ToastUtil.show(s);
    }

    @Override
    public void showApplyError(String s) {

    }

    class WebClient extends WebViewClient {
        /**
         * Set only by a main-frame error and cleared at the end of every onPageFinished, so it
         * covers exactly one load.
         */
        private boolean loadFailed;//主页面加载失败，到其加载结束为止

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            // onPageFinished also fires after a failed load; skipping this reveal keeps the error
            // text on screen.
            if (!loadFailed) {//主页面加载失败时保留加载失败信息
                webView.setVisibility(View.VISIBLE);
                noNetworkView.setVisibility(View.GONE);
            }
            loadFailed = false;
            L.debug("TAG","认证的返回数据=========="+applyJson);
            // 页面加载完成后把认证数据传给页面
            webView.loadUrl("javascript:androidGetApplyState('"+escapeForJs(applyJson)+"')");
            // Completes the deferred pre-KitKat image loading set up in setupWebView; on newer
            // devices the setting is already true.
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceError error) {
            // Only main-frame failures switch to the error view.
            if (!request.isForMainFrame()) {//图片等子资源加载失败不影响页面
                return;
            }
            loadFailed = true;
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只在当前WebView中打开本站的http(s)链接
            if (url.startsWith("https") || url.startsWith("http")) {
                // Compares the link's host with the host of the page currently shown; a link to
                // the same host loads in place.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    view.loadUrl(url);
                } else {//站外链接交给系统浏览器，不在带js接口的webview中打开
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
            // Returning true means the WebView never navigates on its own, so a link whose scheme
            // is not http or https is neither loaded nor handed to another app.
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before bindViews calls findViewById,
        // readIntentExtras must precede bindViews for the title, and setupWebView needs both the
        // views and the URL.
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        ActivityUtils.setupStatusBar(this);
        setContentView(R.layout.activity_webview);
        readIntentExtras();
        bindViews();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released after the activity's own teardown.
        webView.destroy();
    }

}
