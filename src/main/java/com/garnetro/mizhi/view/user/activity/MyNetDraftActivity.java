/*
 * Lists the user's server-side drafts page by page, previews a draft's video, and lets the user
 * publish or delete it. DraftPresenter loads pages of twenty and reports back through
 * onDraftsLoaded, onLoadFailed, onDraftDeleted and onErrorMessage; pull-to-refresh restarts at
 * page one and an endless scroll listener asks for the next page. selectedPosition, set by item
 * clicks and by confirmDelete, is the shared index that publishing, deleting and the
 * upload-success broadcast act on. Publishing copies the draft into an UploadOpusBean and opens
 * UpLoadWorksActivity; when an "upload_works_success" broadcast arrives, the handler deletes the
 * draft at selectedPosition.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.DraftContract;
import com.garnetro.mizhi.presenter.user.impl.DraftPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.model.javabean.DraftVideoInfoBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.listener.OnItemDeleteListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.UpLoadWorksActivity;
import com.garnetro.mizhi.view.common.dialog.ThreeButtonDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.VideoPreView;
import com.garnetro.mizhi.view.user.adapter.DraftAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyNetDraftActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, DraftContract.View, ItemClickListener, OnItemDeleteListener {

    private TextView topView;
    private RelativeLayout titleBackLayout;
    private TextView titleNameView;
    private TextView clearButton;
    private RecyclerView draftListView;
    private MySwipeRefreshLayout refreshLayout;
    private ProgressBar loadingBar;
    /**
     * Its isLoading flag stops overlapping next-page requests and is cleared in onLoadFinished and
     * onLoadFailed.
     */
    private EndlessScrollListener scrollListener;
    /**
     * 1-based number of the last requested page; refresh resets it to 1 and a failed load steps it
     * back.
     */
    private int currentPage;
    private RelativeLayout emptyLayout;
    private TextView emptyTextView;
    private DraftAdapter draftAdapter;
    /**
     * Page count from the last successful load; next-page requests stop once currentPage reaches
     * it.
     */
    private int totalPages;
    /**
     * All loaded pages joined in order; positions here match adapter positions, which every
     * index-based action relies on.
     */
    private List<DraftVideoInfoBean.ContentEntity.ListEntity> draftItems = new ArrayList<>();
    private DraftContract.Presenter presenter;
    /**
     * Index into draftItems of the draft chosen through onItemClick or confirmDelete; publish,
     * delete and the post-upload delete all use it.
     */
    private int selectedPosition;
    /**
     * Video address of the selected draft; empty means it is still transcoding, per the toasts,
     * and it blocks both the preview and the dialog's publish.
     */
    private String videoUrl;
    private ProgressDialog progressDialog;
    private VideoPreView previewView;
    private BroadcastReceiver uploadReceiver;
    private TextView publishButton;
    private UploadOpusBean uploadBean;
    /**
     * The receiver posts here instead of deleting directly; the message runs on the main thread
     * and deletes whichever draft selectedPosition points to when it is handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //上传成功后删除当前草稿
            presenter.deleteDraft(draftItems.get(selectedPosition).getDraftid());
        }
    };

    private void bindViews(){
        topView = (TextView) findViewById(R.id.tv_top);
        titleBackLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleNameView = (TextView) findViewById(R.id.tv_title_name);
        clearButton = (TextView) findViewById(R.id.tv_title_clean);
        draftListView = (RecyclerView) findViewById(R.id.ll_my_draft_listview);
        loadingBar = (ProgressBar) findViewById(R.id.pb_my_draft);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_my_draft);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_no_content_show);
        emptyTextView = (TextView) findViewById(R.id.tv_no_content_show);
        previewView = (VideoPreView) findViewById(R.id.draft_ViewLayout);
        // The publish button sits inside the preview layout, so it is looked up through
        // previewView.
        publishButton = (TextView) previewView.findViewById(R.id.tv_toMix2);
    }

    private void registerUploadReceiver(){
        uploadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only this action triggers the delete; the filter below registers for the same
                // action.
                if(intent.getAction().equals("upload_works_success")){
                    handler.sendEmptyMessage(0);
                }
            }
        };
        IntentFilter filter = new IntentFilter("upload_works_success");
        BroadcastUtil.registerReceiver(uploadReceiver,filter);
    }

    private void initPresenter(){
        progressDialog = new ProgressDialog(this);
        presenter = new DraftPresenter(this);
        currentPage = 1;
        // The first page is requested as soon as the presenter exists, so the views it updates
        // must already be bound, which onCreate ensures.
        presenter.loadDrafts(currentPage,"20");
    }

    private void initAdapterAndListeners(){
        emptyTextView.setText("还摸有任何内容哦…(⊙_⊙;)…");
        titleNameView.setText("草稿箱");
        publishButton.setText("发布");
        clearButton.setVisibility(View.GONE);
        draftAdapter = new DraftAdapter(this);
        draftListView.setAdapter(draftAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        draftListView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);
        titleBackLayout.setOnClickListener(this);
        draftAdapter.setItemClickListener((ItemClickListener) this);
        draftAdapter.setOnItemDeleteListener((OnItemDeleteListener) this);
        publishButton.setOnClickListener(this);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // A page is requested only when none is in flight and more remain; with totalPages
                // 3 and currentPage 2 this asks for page 3, and at page 3 it does nothing.
                if (!scrollListener.isLoading() && currentPage < totalPages) {
                    startLoading();
                    currentPage++;
                    presenter.loadDrafts(currentPage, "20");
                }
            }
        };
        draftListView.addOnScrollListener(scrollListener);
        // Closing the preview hides it, pauses playback and drops its network receiver, the same
        // steps onBackPressed takes.
        previewView.setCallback(new VideoPreView.CloseCallback() {
            @Override
            public void onClose() {
                previewView.setVisibility(View.GONE);
                previewView.pause();
                previewView.unregisterNetReceiver();
            }
        });
    }

    private void showOperationDialog(){
        ThreeButtonDialog operationDialog = new ThreeButtonDialog(this);
        operationDialog.setButtonTexts("发布","删除","取消");
        operationDialog.setListener(new ThreeButtonDialog.OnThreeButtonListener() {
            @Override
            public void onRelease() {
                //判断视频地址是否为空，即地址是否已生成
                if(TextUtils.isEmpty(videoUrl)){
                    ToastUtil.show("视频正在转码中，请稍后重试");
                }else{
                    openUploadPage();
                }


            }

            @Override
            public void onDelete() {
                //删除
                presenter.deleteDraft(draftItems.get(selectedPosition).getDraftid());
            }

            @Override
            public void onCancel() {
            }
        });
        operationDialog.show();
    }

    private void openUploadPage(){
        fillUploadBean();
        Intent intent = new Intent(MyNetDraftActivity.this,UpLoadWorksActivity.class);
        intent.putExtra("upload_works_bean",uploadBean);
        startActivity(intent);
    }

    /**
     * Builds a new bean on every call from the draft at selectedPosition, copying its video and
     * product fields onto the upload form fields.
     */
    private void fillUploadBean(){
        uploadBean = new UploadOpusBean();
        String type = draftItems.get(selectedPosition).getType();
        String title = draftItems.get(selectedPosition).getVideo().getTitle();
        String pic = draftItems.get(selectedPosition).getVideo().getPic();
        String describes = draftItems.get(selectedPosition).getVideo().getDescribes();
        String material_video_id = draftItems.get(selectedPosition).getProduct().getMaterial_video_id();
        String aroleaudit = draftItems.get(selectedPosition).getProduct().getAroleaudit();
        String scopeurl = draftItems.get(selectedPosition).getVideo().getScopeurl();
        String scope = draftItems.get(selectedPosition).getVideo().getScope();
        String fsize = draftItems.get(selectedPosition).getVideo().getFsize();
        String duration = draftItems.get(selectedPosition).getVideo().getDuration();
        String origin = draftItems.get(selectedPosition).getProduct().getOrigin();
        String labels = draftItems.get(selectedPosition).getProduct().getLabels();
        String todorolename = draftItems.get(selectedPosition).getProduct().getTodorolename();
        String todorolesex = draftItems.get(selectedPosition).getProduct().getTodorolesex();
        String cooptype = draftItems.get(selectedPosition).getProduct().getCooptype();
        String coopid = draftItems.get(selectedPosition).getProduct().getCoopid();
        String srtid = draftItems.get(selectedPosition).getProduct().getSrtid();

        // A draft type of "3" becomes works type "2"; any other type, null included, becomes "3".
        String worksType = "3".equals(type) ? "2" : "3";
        String srtUrl;
        // A null or empty subtitle id is sent as "0".
        if(TextUtils.isEmpty(srtid)){
            //如果字幕地址为空的话，给它固定的数据0
            srtUrl = "0";
        }else{
            srtUrl = srtid;
        }
        uploadBean.setWorksName(title);//作品名称
        uploadBean.setPic(pic);//作品封面图
        uploadBean.setVideoPathName("-1");//作品本地路径：-1
        uploadBean.setWorksId(material_video_id);//原料/作品id
        uploadBean.setMixId(coopid);//配音id

        uploadBean.setWorksType(worksType);//作品类型
        uploadBean.setWorksFrom("2");//作品发布来源
        uploadBean.setWorksIntro(describes);//作品简介
        uploadBean.setMixWaitRoleName(todorolename);//待配角色
        uploadBean.setMixWaitSex(todorolesex);//待配性别
        uploadBean.setMixType(cooptype);//配音类型

        uploadBean.setMaterialFrom(origin);//原料来源
        uploadBean.setMaterialLable(labels);//原料标签
        uploadBean.setAacUrl(aroleaudit);//原料音频，或配音音频
        uploadBean.setVideoUrl(scopeurl);//原料视频，或配音画面
        uploadBean.setScope(scope);//视频比例
        uploadBean.setFsize(fsize);//视频大小
        uploadBean.setDuration(duration);//时长

        uploadBean.setSrtUrl(srtUrl);//字幕id
    }

    /**
     * Shared end-of-load step: frees the scroll listener for the next page, stops the refresh
     * spinner and replaces the initial progress bar with the list.
     */
    private void onLoadFinished(){
        //停止刷新
        scrollListener.finishLoading();
        refreshLayout.setRefreshing(false);
        loadingBar.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position) {
        // Out-of-range positions are ignored.
        if (draftItems.size() > position && position >= 0) {
            selectedPosition = position;
            draftItems.get(position).getType();
            String preViewId = draftItems.get(position).getProduct().getMaterial_video_id();
            videoUrl = draftItems.get(position).getScopeurl();
            if (TextUtils.isEmpty(videoUrl)) {
                ToastUtil.show("视频正在转码中，请稍后观看");
            } else {
                // Playback starts only if the preview is not already showing, so another tap while
                // it plays does nothing.
                if (previewView != null && previewView.getVisibility() != View.VISIBLE) {
                    previewView.setVisibility(View.VISIBLE);
                    previewView.setPreViewId(preViewId);
                    previewView.playUrl(videoUrl, 500);
                }
            }

        }
    }

    @Override
    public void onDraftsLoaded(DraftVideoInfoBean bean, int id) {
        onLoadFinished();
        // A null bean or list leaves the current items and the empty view untouched, although the
        // loading indicators above have already been stopped.
        if(bean == null || bean.getContent().getList() == null){
            //do nothing;
        }else{
            totalPages = Integer.valueOf(bean.getContent().getPage_total());
            // Only a response for page 1 with id 1 replaces the list; every other response is
            // appended.
            if(currentPage == 1 && id == 1){
                //当前是第一页的话，清除所有数据
                draftItems.clear();
                draftItems.addAll(bean.getContent().getList());
            }else{
                draftItems.addAll(bean.getContent().getList());
            }
            draftAdapter.setData(draftItems);
            // The empty view follows the size of the merged list.
            if(draftItems.size() == 0){
                emptyLayout.setVisibility(View.VISIBLE);
            }else{
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDraftDeleted(String message) {
        // The list and the adapter are trimmed at the same index so their positions stay aligned.
        draftItems.remove(selectedPosition);
        draftAdapter.removeItem(selectedPosition);
        if(draftItems.size() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(String errorCode, String errorMessage) {
        scrollListener.finishLoading();
        refreshLayout.setRefreshing(false);
        loadingBar.setVisibility(View.GONE);
        // Rolls back the page that failed so the next scroll requests it again: after a failure on
        // page 3, currentPage returns to 2. Page 1 is never decremented.
        if (currentPage > 1) {
            currentPage--;
        }
        // When items are already shown a failure leaves them in place; only an empty list switches
        // to the empty view and hides the refresh layout.
        if (!draftItems.isEmpty()) {
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void confirmDelete(int position) {
        // selectedPosition is recorded before the range check; the dialog opens only for a valid
        // position.
        selectedPosition = position;
        if (draftItems.size() > position && position >= 0) {
            videoUrl = draftItems.get(position).getScopeurl();
            showOperationDialog();
        }
    }

    @Override
    public void onErrorMessage(String errorCode, String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview; only a later back leaves the screen.
        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
            previewView.setVisibility(View.GONE);
            previewView.pause();
            previewView.unregisterNetReceiver();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Restarts at page 1, so onDraftsLoaded replaces the list instead of appending when id is
        // 1.
        currentPage = 1;
        presenter.loadDrafts(currentPage, "20");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.tv_toMix2:
                // This button publishes the selected draft without the empty-address check that
                // the dialog applies.
                openUploadPage();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        ActivityUtils.setupStatusBar(this);
        setContentView(R.layout.activity_my_draft);
        // Views are bound first because initPresenter's first load and the later setup use them.
        bindViews();
        initPresenter();
        registerUploadReceiver();
        initAdapterAndListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
            // The preview's network receiver is held only while the preview is visible and the
            // activity is between onResume and onStop, which drops it again.
            previewView.registerNetReceiver();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
            previewView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
            previewView.unregisterNetReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Drops any pending delete message so it cannot run after the presenter is destroyed; the
        // broadcast receiver is unregistered next.
        handler.removeCallbacksAndMessages(null);
        BroadcastUtil.unregisterReceiver(uploadReceiver);
        if (previewView != null) {
            // The player is released whether or not the preview is visible.
            previewView.releasePlayer();
        }
    }

}
