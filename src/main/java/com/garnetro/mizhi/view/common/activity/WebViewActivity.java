/*
 * Shows a single web page whose URL and title come from intent extras, in a WebView with
 * JavaScript, DOM storage and an app cache enabled. A JsBridge is exposed to the page under the
 * name "Mizhi". PageWebViewClient switches between the page and a no-network placeholder, and
 * sends links to other hosts to an external app. The back key and the title-bar back button share
 * one rule: when the "jpush_web" extra has that same value, MainActivity is started before this
 * screen finishes.
 */
package com.garnetro.mizhi.view.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import com.garnetro.util.NetworkUtil;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.control.web.js.JsBridge;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.remote.UserSession;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTV;
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private String title = "";
    /**
     * Holds the "jpush_web" extra; only the exact value "jpush_web" triggers the return to
     * MainActivity.
     */
    private String jpushWeb = "-1";
    private RelativeLayout rl_title_back;
    private TextView noNetworkTv;
    private WebSettings settings;
    private TextView topView;

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        ActivityUtils.setupStatusBar(this);
        setContentView(R.layout.activity_webview);
        // Extras are read before initViews because initViews writes the title into the title bar.
        readExtras();
        initViews();
        setupWebView();
    }

    private void initViews() {
        topView= (TextView) findViewById(R.id.tv_top);
        rl_title_back = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleTV = (TextView) findViewById(R.id.tv_title_name);
        webView = (WebView) findViewById(R.id.webView);
        noNetworkTv = (TextView) findViewById(R.id.tv_apply_web_no_network);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        titleTV.setText(title);
        rl_title_back.setOnClickListener(this);
    }

    private void readExtras() {
        jpushWeb = getIntent().getStringExtra("jpush_web");
        url = getIntent().getStringExtra("webView_Url");
        title = getIntent().getStringExtra("webview_title");
    }

    private void setupWebView() {

        settings = webView.getSettings();
        // From KitKat on, images load at once; on older versions they stay off until the first
        // onPageFinished turns them on, so text appears before images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // Remote WebView debugging is enabled only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        settings.setUserAgentString(UserSession.encodeUserAgent());
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Both the database path and the app cache use the same webcache folder under the app's
        // private files directory.
        String dir = this.getFilesDir().getAbsolutePath() + "/webcache";
        settings.setDatabasePath(dir);
        settings.setAppCachePath(dir);
        settings.setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持JS
        JsBridge jsBridge = new JsBridge(this);
        // Page scripts reach the bridge's exposed methods through the global object named "Mizhi".
        webView.addJavascriptInterface(jsBridge, "Mizhi");
        webView.requestFocus();
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Three outcomes: no network shows the placeholder with a toast, a present URL is loaded,
        // and an empty or missing URL shows the same placeholder with a load-failure toast.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show("你已进入二次元");
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noNetworkTv.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            ToastUtil.show("加载失败");
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noNetworkTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                if ("jpush_web".equals(jpushWeb)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    class PageWebViewClient extends WebViewClient {
        /**
         * Set only by a main-frame error and cleared at the end of onPageFinished. WebView still
         * calls onPageFinished after a failed load, so without the flag the error placeholder
         * would be replaced by the broken page.
         */
        private boolean loadFailed;//主页面加载失败，到其加载结束为止

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            if (!loadFailed) {//主页面加载失败时保留加载失败信息
                webView.setVisibility(View.VISIBLE);
                noNetworkTv.setVisibility(View.GONE);
            }
            loadFailed = false;
            // Switches image loading back on after the first finished page on pre-KitKat devices,
            // matching setupWebView.
            if (!settings.getLoadsImagesAutomatically()) {
                settings.setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!request.isForMainFrame()) {//图片等子资源加载失败不影响页面
                return;
            }
            loadFailed = true;

            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            noNetworkTv.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Compares hosts: a link whose scheme starts with "http" and whose host differs from
            // the current page's goes to an external app via ACTION_VIEW; same-host links and
            // other schemes load here. Returning true means this method has handled every URL
            // itself.
            if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                //站外链接交给系统浏览器，不在带js接口的webview中打开
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                // While the page has history, a back press in landscape only returns to portrait,
                // and a later press navigates back.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    webView.goBack();
                }
            } else {
                if ("jpush_web".equals(jpushWeb)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
            // Every back press is consumed here; other keys go to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cache, including disk files, and saved form data before destroying the
        // WebView.
        webView.clearCache(true);
        webView.clearFormData();
        webView.destroy();
    }
}
