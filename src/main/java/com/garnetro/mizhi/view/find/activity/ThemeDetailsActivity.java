/*
 * Shows one topic's detail page: a header and a paged list of works in a RecyclerView, with
 * pull-to-refresh, load-more on scroll and a share button. onCreate reads the intent extras,
 * builds the presenters, adapter and share dialog, sends the page-1 request and then wires up the
 * views; the presenter answers through showThemeDetails, showThemeOpus or their error callbacks.
 * pageIndex is state shared by these paths: refresh resets it to 1, load-more raises it by one,
 * and a failed later opus page lowers it again. The details reply fills the fields share() needs,
 * so sharing works only after a banner has arrived. When the "jpush_theme" extra equals
 * "jpush_theme", both back paths start MainActivity before the page closes.
 */
package com.garnetro.mizhi.view.find.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.ShareContract;
import com.garnetro.mizhi.contract.ThemeDetailsContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.ThemeDetailsBean;
import com.garnetro.mizhi.model.javabean.ThemeDetailsOpusBean;
import com.garnetro.mizhi.presenter.ShareUrlPresenter;
import com.garnetro.mizhi.presenter.opus.ThemeDetailsPresenterImpl;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.find.adapter.ThemeDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */

public class ThemeDetailsActivity extends BaseActivity implements DialogInterface.OnDismissListener, SwipeRefreshLayout.OnRefreshListener, ShareContract.ShareResultListener, ThemeDetailsContract.ThemeDetailsView,PositionCallback {

    @BindView(R.id.tv_title_name)
    TextView mTitileTextView;
    @BindView(R.id.tv_title_clean)
    TextView mShareTextView;

    @BindView(R.id.msrl_find_theme_details)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mrcy_find_theme_details)
    RecyclerView mRecyclerView;

    /**
     * Topic id from the "id" extra; while it is empty, requestData sends nothing.
     */
    private String themeId;
    private String title;
    /**
     * Page that the next request asks for; pages start at 1.
     */
    private int pageIndex = 1;
    /**
     * Taken from each opus reply's page_total; it stays 0 until the first reply, so 1 < 0 keeps
     * onLoadMore from requesting before then.
     */
    private int pageTotal;

    private ThemeDetailsContract.ThemeDetailsPresenter themePresenter;
    private ShareContract.ShareDialogCallback presenter;

    private RecyclerOnScrollListener scrollListener;
    private ThemeDetailsAdapter adapter;

    /**
     * shareTitle, banner and intro are filled only by showThemeDetails; shareUrl is built in
     * share().
     */
    private String shareTitle;
    private String banner;
    private String shareUrl;
    private String intro;
    private ShareDialog shareDialog;
    private String jpushTheme;
    /**
     * The value "1" makes onResume set statsParam to "carousel".
     */
    private String loadType;

    /**
     * Mirror of the items handed to the adapter: a page-1 reply replaces its contents and later
     * pages append to it.
     */
    private List<ThemeDetailsOpusBean.ContentEntity.ListEntity> opusList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initWindow(this);
        ActivityUtils.initStatusBar(this);
        setContentView(R.layout.activity_theme_details);
        ButterKnife.bind(this);

        // initPresenters must run before initData, because initData calls themePresenter and
        // initViews attaches the adapter built there; readIntentExtras comes first so themeId is
        // set for the first request.
        readIntentExtras();
        initPresenters();
        initData();
        initViews();
    }

    public void readIntentExtras(){
        title = getIntent().getStringExtra("common_title");
        themeId = getIntent().getStringExtra("id");
        jpushTheme = getIntent().getStringExtra("jpush_theme");
        loadType = getIntent().getStringExtra("load_type");
    }

    private void initPresenters() {
        themePresenter = new ThemeDetailsPresenterImpl(this);
        presenter = new ShareUrlPresenter(this);
        adapter = new ThemeDetailsAdapter(this);
        shareDialog = new ShareDialog(this);
        shareDialog.setOnDismissListener(this);
    }

    private void initData() {
        pageName="community_detail";
        pageIndex = 1;
        requestData();
    }

    /**
     * Each call fetches both the topic details and the works for the current pageIndex, so refresh
     * and every load-more also refetch the header; both replies end in hideRefresh.
     */
    private void requestData() {
        if (!TextUtils.isEmpty(themeId)) {
            themePresenter.loadThemeDetails(themeId,pageIndex);
            themePresenter.loadThemeOpus(themeId,pageIndex);
        }
    }

    private void initViews() {
        // The title from the extra shows first and is replaced by the server title in
        // showThemeDetails when that is not empty.
        mTitileTextView.setText(title);

        mShareTextView.setVisibility(View.VISIBLE);
        // The right-hand title button, bound as tv_title_clean, serves as the share button.
        mShareTextView.setText(R.string.theme_details_string1);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Requests the next page only when no load is running and pages remain: with
                // pageTotal 3, pageIndex 2 becomes 3 and page 3 is asked for, after which 3 < 3
                // stops further loads. startLoading keeps the listener busy until hideRefresh
                // calls stopLoading.
                if (!scrollListener.isLoading() && pageIndex < pageTotal) {
                    startLoading();
                    pageIndex++;
                    requestData();
                }

            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @OnClick({ R.id.rl_title_back, R.id.tv_title_clean})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:

                // Opened from a push: MainActivity is started so closing this page leaves the user
                // inside the app.
                if ("jpush_theme".equals(jpushTheme)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }

                finish();
                break;
            case R.id.tv_title_clean:
                share();
                break;
        }
    }

    private void share() {
        // The share link is the topic page base URL followed by the topic id.
        shareUrl = ApiUrls.themePageUrl + "" + themeId;
        // banner is set only by showThemeDetails, so before the details reply arrives this shows
        // the theme_details_string2 toast instead of the dialog.
        if(!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(banner)){
            shareDialog.setShareInfo(shareTitle, intro, shareUrl, banner);
            shareDialog.setShareExtra(PageTracker.getInstance().getCurrentPage(),"community_detail" ,themeId);
            shareDialog.show();
        }else {
            showToastById(R.string.theme_details_string2);
        }
    }

    @Override
    protected String getPageId() {
        // Hands the topic id to BaseActivity as this page's id; the page source is the fixed "6".
        return themeId;
    }

    @Override
    protected String getPageSource() {
        return "6";
    }

    /**
     * The adapter reports item taps here through setListener(this); nothing happens on a tap.
     */
    @Override
    public void onPositionSelected(int position) {

    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Back to page 1 so the opus reply replaces the list instead of appending to it.
        pageIndex = 1;
        requestData();
    }

    /**
     * Every reply and every error passes through here, clearing both the load-more busy flag and
     * the swipe spinner.
     */
    private void hideRefresh() {
        scrollListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void showThemeDetails(ThemeDetailsBean t) {

        hideRefresh();
        // The adapter gets the reply even when it is null; the share fields and title below keep
        // their old values in that case.
        adapter.setThemeDetails(t);
        if(t!=null) {
            // Share title is a fixed string resource followed by the topic title.
            shareTitle = getStringById(R.string.theme_details_string3) + t.getContent().getTitle();
            intro = t.getContent().getIntro();
            banner = t.getContent().getBanner();

            title = t.getContent().getTitle();
            if (!TextUtils.isEmpty(title)) {
                mTitileTextView.setText(title);
            }
        }

    }

    @Override
    public void showDetailError(String status, String msg) {
        hideRefresh();
    }

    @Override
    public void showThemeOpus(ThemeDetailsOpusBean b, int pageIndex2) {
        hideRefresh();
        if(b!=null) {
            // page_total comes as a string and is parsed on every reply, so a later page can
            // change the page count.
            pageTotal = Integer.valueOf(b.getContent().getPage_total());
            // The page number comes with the reply rather than from the pageIndex field: a page-1
            // reply clears and replaces the list, a page-2 reply appends.
            if(pageIndex2 == 1){
                opusList.clear();
                opusList.addAll(b.getContent().getList());
                adapter.replaceItems(b.getContent().getList());
            }else{
                opusList.addAll(b.getContent().getList());
                adapter.appendItems(b.getContent().getList());
            }
        }
    }

    @Override
    public void showOpusError(String status, String msg) {
        // A failed later page steps back, so the next scroll asks for it again. The details reply
        // of the same load-more may already have cleared the listener's loading flag.
        if (pageIndex > 1) {
            pageIndex--;
        }
        hideRefresh();
        showToastById(R.string.error_request_net);
    }

    /**
     * Share results and dialog dismissal need no handling on this page.
     */
    @Override
    public void onShareSuccess(String platform, String message) {

    }

    @Override
    public void onShareFailure(String platform, String message) {

    }
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back matches the title back button: from a push it opens MainActivity, closes
        // this page and consumes the key; otherwise the default handling runs.
        if(keyCode==KeyEvent.KEYCODE_BACK)
            if("jpush_theme".equals(jpushTheme)){
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        // Set before super.onResume so the value is already in place when BaseActivity's resume
        // code runs.
        if("1".equals(loadType))
        statsParam="carousel";
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the theme presenter and releases the share presenter when the page is destroyed.
        themePresenter.cancel();
        presenter.onDismiss();
    }
}
