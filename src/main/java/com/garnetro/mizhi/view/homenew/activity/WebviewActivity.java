/*
 * Shows a web page whose URL comes from the Intent, in a WebView built on the application context,
 * and exposes the presenter to page script under the name "apply". initScreen has to run
 * readIntentExtras, then initPresenter, then initWebView, because the later steps read the fields
 * the earlier ones set, and initWebView finishes by loading the page. Share data arrives through
 * onShare, which passes the title-bar state through a Handler, or through showShareContent. The
 * title-bar right button opens a share dialog once both a share URL and a picture are set. Results
 * go back into the page as javascript: URLs, but only after the first page finishes loading.
 * onDestroy takes the WebView out of its container and destroys it.
 */
package com.garnetro.mizhi.view.homenew.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.WebJsPresenter;
import com.garnetro.mizhi.presenter2.WebShareContract;
import com.garnetro.mizhi.view.dialog.ActivityStack;
import com.garnetro.mizhi.util.WebViewHelper;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.HomeWebShareContentBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;

public class WebviewActivity extends NormalBaseActivity implements WebJsPresenter.WebResultCallback,
        WebShareContract.WebSharePresenter, WebShareContract.WebShareView, WebShareContract.WebShareSender {

    @BindView(R.id.rl_home_page_web_no_network)
    FrameLayout mLoadErrorRelativeLayout;
    @BindView(R.id.pb_home_web)
    ImageView mProgressBar;
    @BindView(R.id.fl_webview_layout)
    FrameLayout mWebViewFrameLayout;
    private String url;
    private WebView webView;
    private WebSettings webSettings;
    private WebJsPresenter presenter;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String sharePicUrl;
    private String shareType;
    //加载页面计时
    private long pageStartTime2;
    private long pageFinishTime;
    private String fromHotActivity;
    private String loadType;
    /**
     * showShareContent appends the bean's id to this prefix to build shareUrl.
     */
    private String activeUrlPrefix = "http://www.app.example/m/activeDetail/";
    private String applyJson;
    private String webFromType;
    private int progress;  //进度
    /**
     * Stays false until the first onPageFinished. Before that, onSuccess only stores its value,
     * and onPageFinished replays the stored value.
     */
    private boolean pageLoaded = false;
    /**
     * Latest value passed to onSuccess. onPageFinished passes it again, and onFailure sends its
     * argument only while this is non-empty.
     */
    private String requestState;
    private String title = "";
    /**
     * readIntentExtras overwrites this default with the extra, which may be null. Every comparison
     * is written as "jpush_web".equals(...), so a null flag just counts as not coming from a push.
     */
    private String pushWebFlag = "-1";

    @Override
    protected View createContentView() {
        View root = inflateView(R.layout.activity_web);
        return root;
    }

    private void readIntentExtras() {
        pushWebFlag = getIntent().getStringExtra("jpush_web");
        url = getIntent().getStringExtra("webView_Url");
        title = getIntent().getStringExtra("webview_title");
        fromHotActivity = getIntent().getStringExtra("from_hot_activity");
        loadType = getIntent().getStringExtra("load_type");
        applyJson = getIntent().getStringExtra("apply_json");
        webFromType = getIntent().getStringExtra("web_from_type");
    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume runs, so any use of statsParam during the base resume
        // already sees the load type.
        statsParam = loadType;
        super.onResume();
    }

    @Override
    protected void initScreen() {
        // Paired with ActivityStack.removeActivity in onDestroy.
        ActivityStack.pushActivity(this);
        readIntentExtras();
        initPresenter();

        initWebView();
        //标题
        setTitleRightText("分享");

        // The title extra may be missing or empty, and in that case the fixed default text is
        // shown.
        if (TextUtils.isEmpty(title)) {
            setTitleCenterText("活动页面");
        } else {
            setTitleCenterText(title);
        }
    }

    private void initPresenter() {
        // pageName changes only when from_hot_activity is exactly "1"; otherwise the inherited
        // value is kept.
        if ("1".equals(fromHotActivity)) {
            pageName = "event_detail";
        }
        // The activity is registered as share view, share listener and result callback, so each
        // callback from the presenter lands in this class's own implementations.
        presenter = new WebJsPresenter(this, this);
        presenter.setShareViewListener(this);
        presenter.setShareListener(this);
        presenter.setResultCallback(this);
    }

    private void initWebView() {
        // The WebView is created in code on the application context and placed in an emptied
        // container, and onDestroy removes and destroys it from there.
        webView = new WebView(MyApplication.appContext);
        WebViewHelper.setup(webView);
        mWebViewFrameLayout.removeAllViews();
        mWebViewFrameLayout.addView(webView);
        webSettings = webView.getSettings();
        // Before KitKat, automatic image loading starts off, and onPageFinished turns it on after
        // the first page finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // Remote content debugging is turned on only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // When web_from_type is "2" the user agent comes from UserSession.encodeUserAgent; every
        // other value, null included, gets the fixed agent string.
        if("2".equals(webFromType)){
            webSettings.setUserAgentString(UserSession.encodeUserAgent());
        }else{
            webSettings.setUserAgentString("app_h5,app_android");
        }
        webSettings.setDomStorageEnabled(true);// 开启DOM storage API 功能
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置字符编码
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置适应屏幕
        //缓存网页
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        // The application cache is kept in a "webcache" folder under the app's private files
        // directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 功能
        webSettings.setAppCachePath(cacheDirPath); // 设置缓存路径
        // The interface is added before loadPage, because an added interface applies only to pages
        // loaded after it.
        webView.addJavascriptInterface(presenter, "apply");
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new WebChromeClientImpl());
        //开始加载
        loadPage();
    }
    /**
     * 开始加载
     */
    private void loadPage() {
        //判断是否有网
        if (NetworkUtil.isConnected(this)) {
            // While a page loads, the progress image shows and the web container stays hidden;
            // onPageFinished shows the container again. An empty or missing URL goes straight to
            // the error layout.
            if (!TextUtils.isEmpty(url)) {
                mProgressBar.setVisibility(View.VISIBLE);
                mWebViewFrameLayout.setVisibility(View.GONE);
                webView.loadUrl(url);
            } else {
                mWebViewFrameLayout.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mLoadErrorRelativeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // When offline, the error layout is shown. Tapping it calls onViewClicked, which runs
            // this method again, so the user can retry.
            showToastById(R.string.error_request_net);
            mWebViewFrameLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mLoadErrorRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rl_home_page_web_no_network)
    public void onViewClicked() {
        loadPage();
    }

    @Override
    protected void goBack() {
        // When the page was opened from a push, MainActivity is started before the base back
        // handling, so leaving does not close the app's navigation entirely.
        if ("jpush_web".equals(pushWebFlag)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.goBack();
    }

    @Override
    protected void onCleanClick() {
        // The title's right button acts as the share button.
        super.onCleanClick();
        showShareDialog();
    }

    public void showShareDialog() {
        // Both shareUrl and sharePicUrl must be non-empty; the title and content may still be null
        // or empty.
        if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(sharePicUrl)) {
            ShareDialog shareDialog = new ShareDialog(this);
            //分享内容：标题，内容，url，图片地址
            shareDialog.setShareDetails(shareTitle, shareContent, shareUrl, sharePicUrl, "0", "0");
            //分享额外信息
            shareDialog.setShareExtra(PageTracker.getInstance().getCurrentPage(), PageTracker.getInstance().getPreviousPage(), "");
            shareDialog.show();
        } else {
            showToastById(R.string.share_error);
        }
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Share state is "true" to set the right button to state 2 and "false" to set it to 0;
            // any other text leaves it unchanged.
            if (msg.what == 1) {
                String shareState = (String) msg.obj;
                if (!TextUtils.isEmpty(shareState)) {
                    if ("true".equals(shareState)) {
                        setTitleRightState(2);
                    } else if ("false".equals(shareState)) {
                        setTitleRightState(0);
                    }
                }
            }
        }
    };

    @Override
    public void onShare(String title, String content, String url, String picUrl, String shareType, String state) {
        // The share fields are written right away, and only the title-button change goes through
        // messageHandler. That handler is bound to the looper of the thread that built the
        // activity.
        shareTitle = title;
        shareUrl = url;
        shareContent = content;
        sharePicUrl = picUrl;
        this.shareType = shareType;
        Message message = new Message();
        message.what = 1;
        message.obj = state;
        messageHandler.sendMessage(message);
    }

    @Override
    public void showShareContent(HomeWebShareContentBean bean) {
        // A null bean is ignored. The title is cut to its first 11 characters and the content to
        // its first 31, so a 15-character title keeps characters 0 through 10.
        if (bean != null) {
            setTitleRightState(2);
            String realTitle = bean.getTitle();
            String contnet = bean.getShareContent();
            String webInfoId = bean.getId();
            sharePicUrl = bean.getPic();
            shareUrl = activeUrlPrefix + webInfoId;
            if (realTitle.length() > 11) {
                shareTitle = realTitle.substring(0, 11);
            } else {
                shareTitle = realTitle;
            }
            if (contnet.length() > 31) {
                shareContent = contnet.substring(0, 31);
            } else {
                shareContent = contnet;
            }
        }
    }

    @Override
    public void showShareResult(String errorCode, String msg) {
        // Any share result, whatever its code, resets the right button to state 0.
        setTitleRightState(0);
    }

    @Override
    public void showApplyError(String code) {

    }

    @Override
    public void onSuccess(String requestState) {
        this.requestState = requestState;
        // Sends the value only when the page has loaded and the value is non-empty; otherwise it
        // waits in requestState until onPageFinished.
        if (webView != null && !TextUtils.isEmpty(this.requestState) && pageLoaded) {
            webView.loadUrl("javascript:androidGetRequestState('" + escapeJs(requestState) + "')");
        }
    }

    @Override
    public void onFailure(String state) {
        // The gate checks the stored requestState, not the state argument, so a failure is
        // reported only after some earlier success value has been stored.
        if (webView != null && !TextUtils.isEmpty(this.requestState) && pageLoaded) {
            webView.loadUrl("javascript:androidGetRequestState('" + escapeJs(state) + "')");
        }
    }

    @Override
    public void showApplySuccess(String code) {
        // The message is shown as a toast before the activity closes.
        onToast(code);
        this.finish();
    }

    @Override
    public void showApplyFailed(String code) {
        onToast(code);
    }

    /**
     * 转义字符串，使其可安全放入单引号 JS 字符串中
     */
    private static String escapeJs(String value) {
        // A null result passes through unchanged, and string concatenation then turns it into the
        // text null inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes are not doubled
        // again. For example, a'b becomes a\'b; if the order were reversed it would become a\\'b
        // and the quote would end the JS string.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /*
    Web页面加载类
     */
    class WebViewClientImpl extends WebViewClient {
        /**
         * Set by a main-frame error, then read and reset in onPageFinished.
         */
        private boolean loadFailed;//主页面加载失败，到其加载结束为止

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http(s) links to the same host load in this WebView, links to other hosts open in an
            // outside app through ACTION_VIEW, and any other scheme is dropped. Returning true
            // means the WebView never loads a link by itself.
            if (url.startsWith("https") || url.startsWith("http")) {
                // TextUtils.equals handles null, so two URLs that both have no host count as the
                // same host.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    view.loadUrl(url);
                } else {//站外链接交给系统浏览器，不在带js接口的webview中打开
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStartTime2 = System.currentTimeMillis();
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for each finished page. It marks the page as ready, then replays any stored
            // request state through onSuccess.
            pageLoaded = true;
            onSuccess(requestState);
            mProgressBar.setVisibility(View.GONE);
            // After a main-frame failure the error layout stays visible instead of the failed
            // page.
            if (!loadFailed) {//主页面加载失败时保留加载失败信息
                mWebViewFrameLayout.setVisibility(View.VISIBLE);
                mLoadErrorRelativeLayout.setVisibility(View.GONE);
            }
            // Reset so that the next load begins without the earlier failure.
            loadFailed = false;
            // When web_from_type is "1", the escaped applyJson is handed to the page's
            // androidGetApplyState each time a page finishes.
            if ("1".equals(webFromType)) {
                webView.loadUrl("javascript:androidGetApplyState('" + escapeJs(applyJson) + "')");
            }
            // Turns images on after the first finish if initWebView left them off (the pre-KitKat
            // path).
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }
            //结束计时
            pageFinishTime = System.currentTimeMillis();
            long timeg2 = pageFinishTime - pageStartTime2;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors in sub-resources such as images are ignored; only a main-frame error switches
            // to the error layout.
            if (!request.isForMainFrame()) {//图片等子资源加载失败不影响页面
                return;
            }
            loadFailed = true;
            mProgressBar.setVisibility(View.GONE);
            mWebViewFrameLayout.setVisibility(View.GONE);
            mLoadErrorRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
    加载进度处理类
     */
    class WebChromeClientImpl extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The latest progress is stored, and an empty message with what 2 is sent to
            // messageHandler.
            progress = newProgress;
            messageHandler.sendEmptyMessage(2);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            L.info("WebviewActivity", "--------JS回调--------" + message);
            // Returning false lets the WebView show its own default alert after logging the
            // message.
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. With page history, landscape first switches to portrait
        // and stays; web_from_type "1" or "2" closes the screen; any other type goes back one
        // page. Without history, a push launch opens MainActivity before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    if ("1".equals(webFromType) || "2".equals(webFromType)) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                }
            } else if ("jpush_web".equals(pushWebFlag)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped, so no title update runs after destruction. webView
        // is set to null, which makes the null checks in onSuccess and onFailure skip it from then
        // on.
        mWebViewFrameLayout.removeAllViews();
        messageHandler.removeCallbacksAndMessages(null);
        webView.clearCache(true);
        webView.clearFormData();
        webView.destroy();
        webView = null;
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void initData() {

    }
}
