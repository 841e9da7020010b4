/*
 * Shows a paged list of subtitle files for one video, lets the user pick one, downloads it and
 * returns its id and URL to the caller as the activity result. onCreate binds the views; initViews
 * then reads the intent, builds the adapter and SrtListLoader and requests page 1. initListeners
 * must run after that, because it needs layoutManager and adapter. The loader reports back through
 * onSrtListLoaded for list pages, onSrtFileSaved after a download and onResult with an error
 * message. currentPage, totalPages and loading are shared by swipe refresh, load-more and the load
 * callback, while selectedSrtId and selectedSrtUrl carry a pick from onItemClick to
 * onSrtFileSaved.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.SrtListBean;
import com.garnetro.mizhi.model.remote.SrtListLoader;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.dub.adapter.SrtListAdapter;
import com.garnetro.util.L;

import java.util.List;

// 字幕列表
public class SrtListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SrtListLoader.SrtListListener, ResultListener, SrtListAdapter.OnItemClickListener {


    /**
     * Bound views are assigned by ButterKnife.bind in onCreate through
     * SrtListActivity_ViewBinding, and are null before that call.
     */
    @BindView(R.id.srt_list_back)
    ImageView iv_back;

    @BindView(R.id.srt_list_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.srt_list_refresh)
    SwipeRefreshLayout refresh;


    /**
     * Used as the log tag and as the request tag for load-more pages; first-page requests,
     * downloads and the cancel in onDestroy use requestTag instead.
     */
    private String tag2 = SrtListActivity.class.getSimpleName();

    private LinearLayoutManager layoutManager;
    private SrtListLoader srtModel;
    private SrtListAdapter adapter;
    private RecyclerOnScrollListener loadMoreListener;

    // 下一页加载使用
    private int currentPage = 1;
    /**
     * Number of items asked for per page, sent with both first-page and load-more requests.
     */
    private int pageSize = 10;
    /**
     * Starts at 1 so that currentPage < totalPages is false until a response arrives, which keeps
     * load-more idle.
     */
    private int totalPages = 1;
    /**
     * True while a first-page request is in flight; onRefresh skips new requests while it is set,
     * and onSrtListLoaded or onResult clears it.
     */
    private boolean loading = false;

    private String dubType;

    /**
     * Set from the current time in initViews, and used to tag first-page requests and downloads so
     * onDestroy can cancel them together.
     */
    String requestTag;
    private String videoId;
    private String srtId;

    /**
     * resultCanceled (2) is set in readIntent, so any exit without a pick reports it.
     * resultSelected (1) is sent only from onSrtFileSaved.
     */
    private int resultSelected = 1;
    private int resultCanceled = 2;

    /**
     * Hold the row chosen in onItemClick until the download finishes; onResult also uses them
     * being non-null to tell a failed download from a failed list load.
     */
    private String selectedSrtId;
    private String selectedSrtUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        setContentView(R.layout.activity_srt_list);
        ButterKnife.bind(this);
        ActivityUtils.initStatusBar(this, 21);

        // initViews must come first, because initListeners uses the layoutManager and adapter that
        // initViews creates.
        initViews();
        initListeners();
    }

    private void initListeners() {
        refresh.setOnRefreshListener(this);
        iv_back.setOnClickListener(this);
        // stopLoading is called from onSrtListLoaded and onResult to end the loading state that
        // startLoading begins here.
        loadMoreListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The next page is requested, e.g. page 1 of 3 asks for page 2. currentPage is
                // only updated by onSrtListLoaded, with the page the response reports.
                if (currentPage < totalPages) {
                    startLoading();
                    srtModel.requestSrtList(tag2, videoId, currentPage + 1, pageSize, dubType);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

        // The adapter calls this listener without a null check, so it has to be set before any row
        // can be tapped.
        adapter.setItemClickListener(this);
    }

    private void showToast(String toast) {
        onToast(toast);
    }

    private void initViews() {
        // readIntent runs before requestTag and the loader exist; it sets the default canceled
        // result and calls finish() when the video id or subtitle id is missing.
        readIntent();
        // 网络请求标签
        requestTag = System.currentTimeMillis() + "";
        // 初始化布局管理器
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 初始化适配器
        adapter = new SrtListAdapter();
        recyclerView.setAdapter(adapter);

        // Marks the subtitle the caller already uses; setting it before data loads lets the first
        // bind show its check mark.
        adapter.setSelectedId(srtId);

        // 初始化数据请求
        if (null == srtModel) {
            srtModel = new SrtListLoader(this, this);
        }

        // 加载数据
        loadData();
    }

    // 接收intent数据
    private void readIntent() {
        // 设置不需要加载标识
        setResult(resultCanceled, new Intent());

        // 获取intent数据
        dubType = getIntent().getStringExtra("dub_type");
        videoId = getIntent().getStringExtra("mid");
        srtId = getIntent().getStringExtra("srtid");
        L.error(tag2, "视频id: " + videoId + "字幕id: " + srtId + " 类型： " + dubType);
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(srtId)) {
            finish();
        }
    }

    private void loadData() {
        refresh.setRefreshing(true);
        // Paging restarts at page 1, so the response replaces the adapter contents instead of
        // being appended.
        resetPaging();
        loading = true;
        srtModel.requestSrtList(requestTag, videoId, currentPage, pageSize, dubType);
    }

    private void resetPaging() {
        currentPage = 1;
        totalPages = 1;
    }

    /**
     * Cancels the requests tagged with requestTag; load-more requests carry tag2, so this call
     * does not name them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消字幕列表数据请求
        srtModel.cancel(requestTag);
    }

    @Override
    public void onSrtListLoaded(List<SrtListBean> data, int currentPage, int totalPages) {
        if (null != loadMoreListener) {
            loadMoreListener.stopLoading();
        }

        // Paging follows what the response reports. For example, page 2 of 3 sets currentPage to
        // 2, so the next load-more asks for page 3; page 3 of 3 stops further load-more.
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        L.error(tag2, "回调数据" + data.toString());
        loading = false;
        refresh.setRefreshing(false);

        // Page 1 comes from loadData, on start or refresh, and replaces the rows; later pages are
        // appended.
        if (currentPage == 1) {
            adapter.replaceData(data);
        } else {
            adapter.appendData(data);
        }
    }

    @Override
    public void onSrtFileSaved() {
        showToast(getStringById(R.string.srt_list_string5));
        // Returns the picked subtitle as extras srtid and srturl with result code resultSelected,
        // then closes.
        Intent intent = new Intent();

        intent.putExtra("srtid", selectedSrtId);
        intent.putExtra("srturl", selectedSrtUrl);
        L.error(tag2, selectedSrtId + "-----" + selectedSrtUrl);
        setResult(resultSelected, intent);
        finish();
    }

    // 返回错误信息
    @Override
    public void onResult(String error_msg) {
        showToast(error_msg);
        // A pending selection means the download failed, so the selection is dropped and the user
        // can pick again. Otherwise a list request failed, and the refresh and load-more
        // indicators are reset.
        if (selectedSrtUrl != null && selectedSrtId != null) {
            selectedSrtUrl = null;
            selectedSrtId = null;
        } else {
            loading = false;
            refresh.setRefreshing(false);
            loadMoreListener.stopLoading();
        }
    }

    @Override
    public void onRefresh() {
        // Pulls are ignored while a first-page request is running, so two page-1 responses can't
        // both replace the list.
        if (!loading) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered here; finishing keeps the canceled result set in
        // readIntent.
        finish();
    }

    @Override
    public void onItemClick(final String id, final String url) {

        // Rows without an id or URL can't be downloaded or returned, so taps on them are ignored.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            return;
        }

        // Stored before the dialog opens, so onSrtFileSaved can return them and onResult can
        // detect a download failure.
        this.selectedSrtId = id;
        this.selectedSrtUrl = url;
        // 字幕下载
        if (!TextUtils.isEmpty(id)) {
            CleanCacheDialog cleanCacheDialog = new CleanCacheDialog(this);
            cleanCacheDialog.setContent(getStringById(R.string.srt_list_string6), getStringById(R.string.srt_list_string7),
                    new CleanCacheDialog.CleanCacheListener() {
                        @Override
                        public void onLeftClick() {
                            // Declining clears the selection, so a later error is treated as a
                            // list-load error.
                            selectedSrtId = null;
                            selectedSrtUrl = null;
                        }

                        @Override
                        public void onRightClick() {
                            showToast(getStringById(R.string.srt_list_string8));
                            // The file goes into a folder under StoragePaths.audioDir named after
                            // the video id, and keeps the file name taken from the URL.
                            srtModel.downloadFile(requestTag, url, StoragePaths.audioDir + videoId, extractFileName(url));
                        }
                    });
            cleanCacheDialog.show();
        } else {
            showToast(getStringById(R.string.srt_list_string9));
        }
    }

    // 根据url获取文件名称
    private String extractFileName(String url) {
        // Keeps everything after the last slash, e.g. "subs/v1/a.srt" gives "a.srt". With no
        // slash, lastIndexOf returns -1 and the whole trimmed string is kept. Null or empty input
        // gives null.
        if (url != null && !"".equals(url)) {
            url = url.trim();
            return url.substring(url.lastIndexOf("/") + 1);
        }
        return null;
    }


}
