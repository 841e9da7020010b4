/*
 * Shows up to four ranking tabs above one WebView and loads the page for the chosen tab. onCreate
 * reads a serialized HomeUrlBean from the intent and copies its entries into four name/URL field
 * pairs. It keeps tab one visible, hides any other tab whose name is empty, then configures the
 * WebView and loads tab one's URL. Tab clicks record selectedIndex, recolor the labels, toggle the
 * arrows and call loadPage, which falls back to the failure layout when offline or when the URL is
 * empty. Page scripts reach the activity through RankingJsBridge, whose share callback stores the
 * share fields and posts a message that shows or hides the share button.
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
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.control.web.js.RankingJsBridge;
import com.garnetro.mizhi.control.listener.ShareCallbacks;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.javabean.HomeUrlBean;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *  首页排行榜页面
 */
public class HomeRankingActivity extends BaseActivity implements View.OnClickListener, ShareCallbacks.ShareInfoListener {

    private RelativeLayout backLayout;//返回按钮
    private RelativeLayout shareLayout;//分享布局
    private RelativeLayout noNetworkLayout;//无网络页面
    private TextView topText;//顶部占位文字
    private TextView noNetworkText;//加载失败文字
    /**
     * This class only ever hides this indicator, in loadPage, onPageFinished and onReceivedError.
     */
    private ImageView progressBar;
    /**
     * Found in the layout by initViews, so it must be set before initWebView or any loadPage call
     * runs.
     */
    private WebView webView;

    /**
     * highlightTab colors its first argument white and the other three gray, so callers pass the
     * chosen tab's label first.
     */
    private TextView rankOneText;//排行版1
    private TextView rankTwoText;//排行版2
    private TextView rankThreeText;//排行版3
    private TextView rankFourText;//排行版4
    private RelativeLayout rankOneLayout;//排行版布局1
    private RelativeLayout rankTwoLayout;//排行版布局2
    private RelativeLayout rankThreeLayout;//排行版布局3
    private RelativeLayout rankFourLayout;//排行版布局4
    /**
     * showOnlyArrow shows its first argument and hides the other three, so callers pass the chosen
     * tab's arrow first.
     */
    private ImageView rankOneArrow;//箭头1
    private ImageView rankTwoArrow;//箭头2
    private ImageView rankThreeArrow;//箭头3
    private ImageView rankFourArrow;//箭头4

    private LinearLayout tabLayout; // 排行榜容器
    /**
     * Set by loadRankData from the "rank_data" extra; it stays null when the extra is absent,
     * which leaves rankItems empty.
     */
    private HomeUrlBean rankData; // 排行榜数据

    /**
     * These names start empty, and updateTabs hides tabs two to four whenever their name is still
     * empty after initRankItems.
     */
    private String rankOneName = ""; //排行榜项目1
    private String rankTwoName = ""; //排行榜项目2
    private String rankThreeName = ""; //排行榜项目3
    private String rankFourName = ""; //排行榜项目4

    /**
     * An empty URL makes loadPage show the failure layout instead of loading anything.
     */
    private String rankOneUrl = ""; //排行榜项目1链接
    private String rankTwoUrl = ""; //排行榜项目2链接
    private String rankThreeUrl = "";//排行榜项目3链接
    private String rankFourUrl = ""; //排行榜项目4链接

    /**
     * Tab number 1 to 4, set by onClick and read by reloadCurrentPage when the failure layout is
     * tapped; any other value falls back to tab one.
     */
    private int selectedIndex = 1;//默认显示第一个排行榜
    private WebSettings webSettings;
    private ImageView shareIcon;//分享图标布局

    //排行榜列表数据
    private List<HomeUrlBean.ContentEntity> rankItems = new ArrayList<HomeUrlBean.ContentEntity>();
    /**
     * Written by onShareInfoChanged from the JS bridge and read by shareRanking.
     */
    private String shareTitle;//分享标题
    private String shareUrl;//分享url
    private String shareContent;//分享内容
    private String sharePic;//分享图标

    private String shareFlag;//分享标示

    //消息handler
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; obj is the activeState string, where "true" shows the
            // share button, "false" hides it, and null, empty or any other value leaves it as it
            // is.
            if (msg.what == 1) {
                String flag = (String) msg.obj;
                if (!TextUtils.isEmpty(flag)) {
                    if ("true".equals(flag)) {
                        shareLayout.setVisibility(View.VISIBLE);//显示分享按钮
                    } else if ("false".equals(flag)) {
                        shareLayout.setVisibility(View.INVISIBLE);//隐藏分享按钮
                    }
                }
            }
        }
    };
    /**
     * Created in initWebView and exposed to page scripts under the name "apply".
     */
    private RankingJsBridge rankingJsBridge;

    /**
     * 让箭头组件只有其中一个显示
     */
    private void showOnlyArrow(ImageView one, ImageView two, ImageView three, ImageView four) {
        // Does nothing unless all four arrows are non-null.
        if (one != null && two != null && three != null && four != null) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
        }
    }

    /**
     * 第一个排行榜处于激活状态
     */
    private void highlightTab(TextView one, TextView two, TextView three, TextView four) {
        // Requires all four labels to be non-null; the colors are read from resources on every
        // call.
        if (one != null && two != null && three != null && four != null) {
            one.setTextColor(getResources().getColor(R.color.white));
            two.setTextColor(getResources().getColor(R.color.gray9ea2a6));
            three.setTextColor(getResources().getColor(R.color.gray9ea2a6));
            four.setTextColor(getResources().getColor(R.color.gray9ea2a6));
        }
    }

    /**
     * 判断参数是否合法，是否支持加载页面
     */
    private void loadPage(String url) {
        // Connectivity is checked first: when offline it shows a toast and swaps the WebView for
        // the failure layout, and with a network but an empty URL it shows the same layout without
        // a toast. It never makes the WebView visible itself; onPageFinished does that once a load
        // ends without a main-frame error.
        if (!NetworkUtil.isNetworkAvailable(this)) { // 没有网络
            ToastUtil.showToast(getResources().getString(R.string.error_request_net));
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        // Must run after setContentView; every later method uses these fields without null checks,
        // except the two tab helpers.
        tabLayout = (LinearLayout) findViewById(R.id.ll_home_ranking_tab); // 排行榜容器
        webView = (WebView) findViewById(R.id.wb_home_ranking_webview); // 排行榜内容页
        progressBar = (ImageView) findViewById(R.id.pb_home_ranking); // 进度条
        topText = (TextView) findViewById(R.id.tv_home_ranking_top); // 顶部占位文字
        noNetworkText = (TextView) findViewById(R.id.tv_home_ranking_no_network); // 加载失败提示文字
        rankOneText = (TextView) findViewById(R.id.tv_home_ranking_one_text); // 排行榜1
        rankTwoText = (TextView) findViewById(R.id.tv_home_ranking_two_text); // 排行榜2
        rankThreeText = (TextView) findViewById(R.id.tv_home_ranking_three_text); // 排行榜3
        rankFourText = (TextView) findViewById(R.id.tv_home_ranking_four_text); // 排行榜4
        shareIcon = (ImageView) findViewById(R.id.iv_home_ranking_share); // 分享图标
        rankOneArrow = (ImageView) findViewById(R.id.iv_home_ranking_one_text); // 排行榜1箭头
        rankTwoArrow = (ImageView) findViewById(R.id.iv_home_ranking_two_text); // 排行榜2箭头
        rankThreeArrow = (ImageView) findViewById(R.id.iv_home_ranking_three_text); // 排行榜3箭头
        rankFourArrow = (ImageView) findViewById(R.id.iv_home_ranking_four_text); // 排行榜4箭头

        backLayout = (RelativeLayout) findViewById(R.id.rl_home_ranking_back); // 返回按钮
        shareLayout = (RelativeLayout) findViewById(R.id.rl_home_ranking_share); // 分享按钮
        noNetworkLayout = (RelativeLayout) findViewById(R.id.rl_home_page_ranking_web_no_network); // 加载失败布局

        rankOneLayout = (RelativeLayout) findViewById(R.id.rl_home_ranking_one_text); // 排行榜1容器
        rankTwoLayout = (RelativeLayout) findViewById(R.id.rl_home_ranking_two_text); // 排行榜2容器
        rankThreeLayout = (RelativeLayout) findViewById(R.id.rl_home_ranking_three_text); // 排行榜3容器
        rankFourLayout = (RelativeLayout) findViewById(R.id.rl_home_ranking_four_text); // 排行榜4容器
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // Runs last in onCreate, after initViews has assigned every view used here; one listener
        // serves all seven views and onClick dispatches on the view id.
        backLayout.setOnClickListener(this);
        rankOneLayout.setOnClickListener(this);
        rankTwoLayout.setOnClickListener(this);
        rankThreeLayout.setOnClickListener(this);
        rankFourLayout.setOnClickListener(this);
        noNetworkLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    /**
     * 排行版列表数据init
     */
    private void initRankItems() {
        // Copies names and URLs by position, so entry 0 goes to tab one and so on. The first arrow
        // is shown only when there are two to four entries. With zero entries, or more than four,
        // tab one gets the default name and an empty URL. Example: five entries fall into the last
        // branch, so only a single default tab appears, and initWebView's loadPage("") shows the
        // failure layout.
        if (rankItems.size() == 4) {
            rankOneName = rankItems.get(0).getName();
            rankTwoName = rankItems.get(1).getName();
            rankThreeName = rankItems.get(2).getName();
            rankFourName = rankItems.get(3).getName();
            rankOneUrl = rankItems.get(0).getUrl();
            rankTwoUrl = rankItems.get(1).getUrl();
            rankThreeUrl = rankItems.get(2).getUrl();
            rankFourUrl = rankItems.get(3).getUrl();
            rankOneArrow.setVisibility(View.VISIBLE);
        } else if (rankItems.size() == 3) {
            rankOneName = rankItems.get(0).getName();
            rankTwoName = rankItems.get(1).getName();
            rankThreeName = rankItems.get(2).getName();
            rankOneUrl = rankItems.get(0).getUrl();
            rankTwoUrl = rankItems.get(1).getUrl();
            rankThreeUrl = rankItems.get(2).getUrl();
            rankOneArrow.setVisibility(View.VISIBLE);
        } else if (rankItems.size() == 2) {
            rankOneName = rankItems.get(0).getName();
            rankTwoName = rankItems.get(1).getName();
            rankOneUrl = rankItems.get(0).getUrl();
            rankTwoUrl = rankItems.get(1).getUrl();
            rankOneArrow.setVisibility(View.VISIBLE);
        } else if (rankItems.size() == 1) {
            rankOneName = rankItems.get(0).getName();
            rankOneUrl = rankItems.get(0).getUrl();
            rankOneArrow.setVisibility(View.GONE);
        } else if (rankItems.size() == 0) {
            rankOneName = "排行榜";
            rankOneUrl = "";
            rankOneArrow.setVisibility(View.GONE);
        } else {
            rankOneName = "排行榜";
            rankOneUrl = "";
            rankOneArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 更新排行榜名称
     */
    private void updateTabs() {
        // Tab one is always shown, even with the fallback name; tabs two to four are shown only
        // when initRankItems gave them a non-empty name, so a list of three entries hides tab
        // four.
        rankOneText.setText(rankOneName);
        rankOneLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(rankTwoName)) {
            rankTwoLayout.setVisibility(View.GONE);
        } else {
            rankTwoText.setText(rankTwoName);
            rankTwoLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(rankThreeName)) {
            rankThreeLayout.setVisibility(View.GONE);
        } else {
            rankThreeText.setText(rankThreeName);
            rankThreeLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(rankFourName)) {
            rankFourLayout.setVisibility(View.GONE);
        } else {
            rankFourText.setText(rankFourName);
            rankFourLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化webview，设置用于加载h5页面
     */
    private void initWebView() {
        //注册webView与Js通信的桥梁js供h5调用
        rankingJsBridge = new RankingJsBridge(this);
        //初始化分享内容监听
        rankingJsBridge.setShareInfoListener(this);
        // Kept in a field so onPageFinished can switch image loading back on later.
        webSettings = webView.getSettings();
        // Below KitKat, images are held back during the first load, and onPageFinished enables
        // them once the page has finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // Remote debugging is turned on only when the app is built debuggable and the API level
        // supports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // 远程调试 4.4以上有效
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 设置UserAgent
        webSettings.setUserAgentString("app_h5,app_android");
        webSettings.setDomStorageEnabled(true); // 激活DOM Storage API
        webSettings.setJavaScriptEnabled(true);//设置是否支持JavaScript
        webSettings.setDefaultTextEncodingName("UTF-8");//设置字符编码
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        // Page scripts call the bridge as window.apply; on API 17 and later only methods annotated
        // with JavascriptInterface are exposed. The bridge holds this activity as its share
        // listener.
        webView.addJavascriptInterface(rankingJsBridge, "apply");//将js事件监听器类与js对象绑定
        //webview获取焦点
        webView.requestFocus();

        //使h5页面的链接通过webView来加载
        webView.setWebViewClient(new RankingWebViewClient());

        webView.setWebChromeClient(new WebChromeClient());
        // Loading starts with tab one's URL, which matches the default selectedIndex of 1.
        loadPage(rankOneUrl);
    }

    /**
     * 根据点击的排行榜，重新加载网页
     */
    private void reloadCurrentPage() {
        // Reached from a tap on the failure layout; it retries the URL of the last selected tab,
        // and any index outside 1 to 4 retries tab one.
        if (selectedIndex == 1) {
            loadPage(rankOneUrl);
        } else if (selectedIndex == 2) {
            loadPage(rankTwoUrl);
        } else if (selectedIndex == 3) {
            loadPage(rankThreeUrl);
        } else if (selectedIndex == 4) {
            loadPage(rankFourUrl);
        } else {
            loadPage(rankOneUrl);
        }
    }

    /**
     * 读取传入的排行榜数据
     */
    public void loadRankData() {
        // Expects a Serializable HomeUrlBean under the key "rank_data". If it is missing, nothing
        // is added and initRankItems takes the empty branch. It must run before initRankItems.
        rankData = (HomeUrlBean) getIntent().getSerializableExtra("rank_data");
        if (rankData != null)
            rankItems.addAll(rankData.getContent());
    }

    //分享事件监听
    @Override
    public void onShareInfoChanged(String title, String content, String url, String pic, String flag, String activeState) {
        // Stores the page's share data, then hands activeState to messageHandler instead of
        // touching shareLayout directly, so the visibility change runs on the handler's thread.
        shareTitle = title;
        shareUrl = url;
        shareContent = content;
        sharePic = pic;
        shareFlag = flag;
        //显示或者隐藏分享按钮
        Message message = new Message();
        // what 1 is the only code that handleMessage acts on.
        message.what = 1;
        message.obj = activeState;
        messageHandler.sendMessage(message);
    }

    /**
     * 分享排行榜
     */
    public void shareRanking() {
        L.log("TAG", "--------分享h5-------'");
        // Both a share URL and a picture are required; until the page has reported them through
        // onShareInfoChanged, tapping share only shows the error toast.
        if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(sharePic)) {
            ToastUtil.showToast("分享地址错误，请稍后再试");
        } else {
            ShareDialog shareDialog = new ShareDialog(HomeRankingActivity.this);
            shareDialog.setShareData(shareTitle, shareContent, shareUrl, sharePic, "0", "0");
            shareDialog.show();
        }
    }

    /**
     * 处理一些点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each tab case sets selectedIndex first, so a later retry from the failure layout reloads
        // that same tab. It then passes the chosen tab's label and arrow first to the helpers; the
        // order of the other three does not matter because they all get the same treatment.
        switch (view.getId()) {
            case R.id.rl_home_ranking_back:
                finish();
                break;
            case R.id.rl_home_ranking_share://分享事件
                shareRanking();
                break;
            case R.id.rl_home_ranking_one_text://排行版1
                selectedIndex = 1;
                highlightTab(rankOneText, rankTwoText, rankThreeText, rankFourText);
                showOnlyArrow(rankOneArrow, rankTwoArrow, rankThreeArrow, rankFourArrow);
                loadPage(rankOneUrl);
                break;
            case R.id.rl_home_ranking_two_text://排行版2
                selectedIndex = 2;
                highlightTab(rankTwoText, rankOneText, rankThreeText, rankFourText);
                showOnlyArrow(rankTwoArrow, rankThreeArrow, rankFourArrow, rankOneArrow);
                loadPage(rankTwoUrl);
                break;
            case R.id.rl_home_ranking_three_text://排行版3
                selectedIndex = 3;
                highlightTab(rankThreeText, rankTwoText, rankOneText, rankFourText);
                showOnlyArrow(rankThreeArrow, rankOneArrow, rankTwoArrow, rankFourArrow);
                loadPage(rankThreeUrl);
                break;
            case R.id.rl_home_ranking_four_text://排行版4
                selectedIndex = 4;
                highlightTab(rankFourText, rankThreeText, rankTwoText, rankOneText);
                showOnlyArrow(rankFourArrow, rankThreeArrow, rankOneArrow, rankTwoArrow);
                loadPage(rankFourUrl);
                break;
            case R.id.rl_home_page_ranking_web_no_network:// 加载失败重新加载
                reloadCurrentPage();
                break;
        }
    }

    /**
     * 页面创建
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: the data is read before initRankItems, the views are found before
        // anything touches them, the tab names are set before initWebView loads tab one, and the
        // listeners are bound last.
        super.onCreate(savedInstanceState);
        ActivityUtils.fitSystemWindows(this);
        ActivityUtils.setTranslucentStatus(this);
        setContentView(R.layout.activity_home_ranking);
        loadRankData(); // 加载榜单数据
        initViews();//初始化页面控件
        initRankItems(); // 初始化排行榜数据
        updateTabs(); // 更新排行榜名称
        initWebView();//初始化webview
        bindClickListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 返回按钮处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; in landscape it only switches to portrait without
        // going back, so a second press is needed. With no history left the activity finishes, and
        // the base handler's result is returned.
        boolean isHandle = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {//返回上一页面
                    if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏，跳出横屏网页全屏播放状态
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        webView.goBack();
                    }
                } else {//退出网页
                    finish();
                    isHandle = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                isHandle = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandle;
    }

    /**
     * An inner class, so it can toggle this activity's views; loadFailed carries a main-frame
     * error through to the next onPageFinished.
     */
    class RankingWebViewClient extends WebViewClient {
        /**
         * Set by a main-frame error and cleared at the end of every onPageFinished, so it only
         * affects the finish callback of the failed load.
         */
        private boolean loadFailed;//主页面加载失败，到其加载结束为止

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL returns true, so the WebView never navigates by itself. An http or https
            // link on the same host as the current page is loaded again explicitly, a link to
            // another host opens in an external viewer through ACTION_VIEW, and any other scheme
            // is not opened. Example: a link from a.example to a.example stays inside, while one
            // to b.example leaves the app.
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
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);//加载完成，隐藏进度滚动条和加载失败信息
            if (!loadFailed) {//主页面加载失败时保留加载失败信息
                webView.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
            }
            loadFailed = false;
            // Completes the pre-KitKat image deferral set up in initWebView; on newer versions the
            // setting is already true and this step is skipped.
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }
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
            // This overload with WebResourceRequest exists from API 23, so it is only called on
            // those versions.
            if (!request.isForMainFrame()) {//图片等子资源加载失败不影响页面
                return;
            }
            // Recorded so the upcoming onPageFinished keeps the failure layout instead of showing
            // the WebView.
            loadFailed = true;
            progressBar.setVisibility(View.GONE);//加载失败，显示加载失败信息
            webView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }
}
