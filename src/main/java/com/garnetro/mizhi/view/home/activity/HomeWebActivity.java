/*
 * Hosts a single H5 page whose URL and title come from intent extras, in a WebView built in code
 * and added to a container view. onCreate reads the extras and sets up the views and the JsBridge.
 * It then configures the WebView and calls loadPage, which shows the failure layout when offline
 * or when the URL is empty, and otherwise hides the container until onPageFinished reveals it. The
 * bridge passes share data back through two listener callbacks that set the share fields and the
 * share text's visibility, and tapping share opens a ShareDialog with those fields. onDestroy
 * tears the WebView down and unregisters from EventBusUtil, which onCreate registered with.
 */
package com.garnetro.mizhi.view.home.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.control.web.js.JsBridge;
import com.garnetro.mizhi.control.listener.ShareCallbacks;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.EventBusUtil;
import com.garnetro.mizhi.model.javabean.HomeWebShareContentBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.config.ShareConfig;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;

/**
 * 首页h5页面
 */
public class HomeWebActivity extends BaseActivity implements View.OnClickListener, ShareCallbacks.ShareContentListener, ShareCallbacks.ShareInfoListener {

    private TextView topText;//顶部占位文字
    private RelativeLayout backLayout;//返回按钮
    private FrameLayout noNetworkLayout;//加载失败显示布局
    private TextView titleText;//标题文字

    private TextView shareText;//分享文字

    private TextView noNetworkText;//加载失败文字
    /**
     * Shown by loadPage when a load starts and hidden when the load finishes, fails or cannot
     * start.
     */
    private ImageView progressBar;

    /**
     * Created in initWebView with the application context rather than the activity, and nulled in
     * onDestroy after it is destroyed.
     */
    private WebView webView;
    private WebSettings webSettings;
    private JsBridge jsBridge;
    /**
     * Comes from the "webView_Url" extra; a null or empty value makes loadPage show the failure
     * layout.
     */
    private String webUrl;
    /**
     * Overwritten by readIntentExtras; a null or empty title shows the default heading.
     */
    private String pageTitle = "";

    /**
     * Overwritten by the "jpush_web" extra, which may be null; the value "jpush_web" makes back
     * navigation start MainActivity before finishing.
     */
    private String jumpSource = "-1";

    /**
     * Prefix for share links; onShareContentLoaded appends the content id to it.
     */
    private String activeDetailUrl = "http://www.host.example/m/activeDetail/";
    /**
     * From the "from_hot_activity" extra; "1" sets pageName, and any other value sets statsEnabled
     * to false, both inherited from BaseActivity.
     */
    private String fromHot;// 是否是热门活动跳转

    private String shareTitle;//分享标题
    private String shareUrl;//分享url
    private String shareContent;//分享内容
    private String sharePic;//分享图标

    private String shareFlag;//分享标示

    private FrameLayout webContainer;

    /**
     * Holds the latest value reported to ProgressWebChromeClient.
     */
    private int progress;
    /**
     * Set in onPageStarted and onPageFinished; their difference is the page load time in
     * milliseconds.
     */
    private long pageStartTime, pageFinishTime;//加载开始时间和结束时间

    /**
     * Created on the activity's thread; the bridge callback and the chrome client post here.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 显示或隐藏分享文字
            if (msg.what == 1) {
                String flag = (String) msg.obj;
                // Only "true" and "false" change anything; a null, empty or other string leaves
                // the share text as it is.
                if (!TextUtils.isEmpty(flag)) {
                    if ("true".equals(flag)) {
                        shareText.setVisibility(View.VISIBLE);
                    } else if ("false".equals(flag)) {
                        shareText.setVisibility(View.GONE);
                    }
                }
            } else if (msg.what == 2) { // 进度更新消息，暂不处理
            }
        }
    };

    private void readIntentExtras() {
        // An absent extra comes back as null and replaces the field default; the later code treats
        // a null title or URL as empty.
        Intent intent = getIntent();
        jumpSource = intent.getStringExtra("jpush_web");
        webUrl = intent.getStringExtra("webView_Url");
        pageTitle = intent.getStringExtra("webview_title");
        fromHot = intent.getStringExtra("from_hot_activity");
    }

    private void initViews() {
        // Must run before initWebView, which adds the bridge created here to the WebView and uses
        // webContainer.
        if ("1".equals(fromHot)) {
            pageName = "event_detail";
        } else {
            statsEnabled = false;
        }

        //注册h5调用android的方法
        jsBridge = new JsBridge(this);
        //初始化分享内容监听
        jsBridge.setShareInfoListener((ShareCallbacks.ShareInfoListener) this);
        //设置分享内容到分享按钮监听
        jsBridge.setShareContentListener((ShareCallbacks.ShareContentListener) this);

        topText = (TextView) findViewById(R.id.tv_top); // 顶部占位文字
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back); // 返回按钮
        noNetworkLayout = (FrameLayout) findViewById(R.id.rl_home_page_web_no_network); //加载失败布局
        titleText = (TextView) findViewById(R.id.tv_title_name); //标题文字
        shareText = (TextView) findViewById(R.id.tv_title_clean); //分享文字
        // This view serves as the share button: its text is set here, and onClick routes its id to
        // shareWebPage.
        shareText.setText("分享");

        progressBar = (ImageView) findViewById(R.id.pb_home_web);// 进度条
        noNetworkText = (TextView) findViewById(R.id.tv_home_page_web_no_network); //加载失败文字
        webContainer = (FrameLayout) findViewById(R.id.fl_webview_layout);

        // A null or empty title falls back to a default heading.
        if (TextUtils.isEmpty(pageTitle)) {
            titleText.setText("活动页面");
        } else {
            titleText.setText(pageTitle);
        }
        //添加点击事件
        backLayout.setOnClickListener(this);
        shareText.setOnClickListener(this);
        noNetworkLayout.setOnClickListener(this);
    }

    private void initWebView() {
        // The WebView is built with the application context and placed into webContainer,
        // replacing any earlier child, so the layout needs no WebView of its own.
        webView = new WebView(MyApplication.appContext);
        webContainer.removeAllViews();
        webContainer.addView(webView);

        webSettings = webView.getSettings();
        // Below KitKat, images wait until onPageFinished enables them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // Debugging is turned on only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // 远程Devtool调试 4.4以上有效
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 设置UserAgent
        webSettings.setUserAgentString("app_h5,app_android");
        webSettings.setDomStorageEnabled(true); // 激活DOM Storage API
        // 设置是否支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置字符编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 开启缓存机制Cache,提高加载效率
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        // The app cache path is a webcache folder under the app's private files directory.
        String cacheDir = this.getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(cacheDir); // 设置缓存路径

        // 设置与JS交互的对象
        webView.addJavascriptInterface(jsBridge, "apply");

        //webview获取焦点
        webView.requestFocus();
        //使h5页面的链接通过webView来加载
        webView.setWebViewClient(new WebPageClient());
        //监听加载进度
        webView.setWebChromeClient(new ProgressWebChromeClient());
        // Loading starts only after both clients are set, so the first page's callbacks reach
        // WebPageClient.
        loadPage(); //页面加载
    }

    /**
     * 判断参数是否合法，是否支持加载页面，支持，则调用webview加载页面
     */
    private void loadPage() {
        // Offline, it shows a toast and the failure layout. With a URL, the progress indicator
        // appears and the container stays hidden until onPageFinished. Without a URL, the failure
        // layout appears with no toast. It also serves as the retry when the failure layout is
        // tapped.
        if (!NetworkUtil.isNetworkAvailable(this)) { // 没有网络
            ToastUtil.showToast(getResources().getString(R.string.error_request_net));
            webContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (!TextUtils.isEmpty(webUrl)) {
            progressBar.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
            webView.loadUrl(webUrl);//加载网页
        } else {
            webContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    public void shareWebPage() {
        // Needs both a share URL and a picture, which come from onShareInfoChanged or
        // onShareContentLoaded; otherwise only a toast is shown.
        if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(sharePic)) {
            ToastUtil.showToast("分享地址错误，请稍后再试");
        } else {
            ShareDialog shareDialog = new ShareDialog(HomeWebActivity.this);
            shareDialog.setShareData(shareTitle, shareContent, shareUrl, sharePic, "0", "0");
            // The user id and name are read from the ShareConfig singleton at share time.
            shareDialog.setUserInfo(ShareConfig.getInstance().getUserId(), ShareConfig.getInstance().getUserName(), "");
            shareDialog.show();
        }
    }


    //设置分享的内容到分享按钮
    @Override
    public void onShareContentLoaded(HomeWebShareContentBean bean) {
        // A null bean is ignored; otherwise the share text is shown, and the share URL becomes
        // activeDetailUrl followed by the bean's id.
        if (bean != null) {
            shareText.setVisibility(View.VISIBLE);
            String title = bean.getTitle();
            String content = bean.getShareContent();
            String id = bean.getId();//文章id拼接此url后调用分享接口
            sharePic = bean.getPic();
            shareUrl = activeDetailUrl + id;
            //分享标题不能大于11个字
            if (title.length() > 11) {
                // Example: a 15-character title keeps its first 11 characters, while an
                // 11-character title is used whole.
                shareTitle = title.substring(0, 11);
            } else {
                shareTitle = title;
            }
            //分享内容不能大于31个字
            if (content.length() > 31) {
                // In the same way, content longer than 31 characters is cut to its first 31,
                // counted as UTF-16 chars.
                shareContent = content.substring(0, 31);
            } else {
                shareContent = content;
            }


        }
    }

    @Override
    public void hideShareLoading(String url, String message) {
        // Hides the share text; neither argument is used.
        shareText.setVisibility(View.GONE);
    }

    //分享事件监听
    @Override
    public void onShareInfoChanged(String shareTitle, String shareContent, String shareUrl, String sharePic, String shareFlag, String activeState) {
        // The parameters shadow the fields, hence this; the visibility change goes through
        // messageHandler with what 1.
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareContent = shareContent;
        this.sharePic = sharePic;
        this.shareFlag = shareFlag;
        //显示或者隐藏分享按钮
        Message msg = new Message();
        msg.what = 1;
        msg.obj = activeState;
        messageHandler.sendMessage(msg);

    }

    @Override
    public void onClick(View view) {
        // The title-bar back also opens MainActivity first when jumpSource is "jpush_web", the
        // same as the hardware back key once the history is used up.
        switch (view.getId()) {
            case R.id.rl_title_back: // 返回事件
                if ("jpush_web".equals(jumpSource)) {
                    Intent intent2Main1 = new Intent(this, MainActivity.class);
                    startActivity(intent2Main1);
                }
                finish();
                break;
            case R.id.tv_title_clean: // 分享事件
                shareWebPage();
                break;
            case R.id.rl_home_page_web_no_network: // 加载失败重新加载
                loadPage();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBusUtil first; onDestroy unregisters. The extras must be read before
        // initViews uses fromHot and pageTitle, and initViews must create the bridge and container
        // before initWebView.
        EventBusUtil.register(this);
        ActivityUtils.fitSystemWindows(this);
        ActivityUtils.setTranslucentStatus(this);
        setContentView(R.layout.activity_web);
        readIntentExtras(); //获取意图数据：jpushFlag，webURL，title.fromHot
        initViews();//初始化页面控件
        initWebView();//初始化webview
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before destroy(), and pending handler
        // messages are dropped so none reaches the views afterwards; the field is nulled once the
        // WebView is destroyed.
        webContainer.removeAllViews();
        messageHandler.removeCallbacksAndMessages(null);//用来释放Handler
        // 清空缓存
        webView.clearCache(true);
        // 清空表单数据
        webView.clearFormData();
        // 释放WebView
        webView.destroy();
        webView = null;
        EventBusUtil.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history, first leaving landscape if the activity requested it.
        // With no history left it finishes, starting MainActivity first for "jpush_web" launches.
        // For the back key this always returns true and never calls the base handler.
        boolean isHandle = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {//返回上一页面
                    if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏，跳出横屏网页全屏播放状态
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        webView.goBack();
                    }
                } else {//退出网页，finish
                    if ("jpush_web".equals(jumpSource)) {
                        Intent intent2Main1 = new Intent(this, MainActivity.class);
                        startActivity(intent2Main1);
                        this.finish();
                    } else {
                        finish();
                    }
                }
                break;
            default:
                isHandle = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandle;
    }


    // Web视图
    class WebPageClient extends WebViewClient {
        /**
         * Set by a main-frame error and cleared at the end of each onPageFinished, so only the
         * finish that follows the failure keeps the failure layout.
         */
        private boolean loadFailed;//主页面加载失败，到其加载结束为止

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL means the WebView never navigates by itself. Same-host
            // http or https links are reloaded in place, other hosts go to an external viewer, and
            // other schemes are not opened.
            if (url.startsWith("https") || url.startsWith("http")) {//链接跳转都会走这个方法
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    //本站链接在原webview中加载url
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
            // This start time pairs with pageFinishTime in onPageFinished to give the load
            // duration in milliseconds.
            pageStartTime = System.currentTimeMillis();//开始加载时间.
            L.log("HomeWebActivity", "------------onPageStarted---------------------" + pageStartTime);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);//加载完成，隐藏进度滚动条和加载失败信息
            if (!loadFailed) {//主页面加载失败时保留加载失败信息
                webContainer.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
            }
            loadFailed = false;
            // Completes the pre-KitKat image deferral set up in initWebView.
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }


            pageFinishTime = System.currentTimeMillis();//结束加载时间
            long loadH5Time = pageFinishTime - pageStartTime;//加载h5时间
            L.log("HomeWebActivity", "------------onPageFinished---------------------" + pageFinishTime);
            L.log("HomeWebActivity", "------------加载h5时间---------------------" + loadH5Time);

        }

        /**
         * (报告错误信息)
         *
         * @param view
         * @param request
         * @param error
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload exists from API 23, so older versions never reach it.
            if (!request.isForMainFrame()) {//图片等子资源加载失败不影响页面
                return;
            }
            // Read by the next onPageFinished, which then keeps the failure layout.
            loadFailed = true;
            progressBar.setVisibility(View.GONE);//加载失败，显示加载失败信息
            webContainer.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }


    class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Stores the 0 to 100 progress value and notifies messageHandler with what 2.
            progress = newProgress;
            messageHandler.sendEmptyMessage(2);
        }
    }
}
