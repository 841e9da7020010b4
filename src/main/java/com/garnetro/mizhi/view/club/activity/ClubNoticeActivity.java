/*
 * Lists a group's club notices page by page and lets the user approve a request from a row.
 * ClubNoticePresenter loads the pages and handles the approval, calling back showNotices,
 * onJoinResult and the dialog methods. currentPage holds the page to request next, and
 * updatePaging advances it after each response. A pull-to-refresh restarts from page "1", and
 * scrolling near the end requests the stored page while hasMore is true.
 */
package com.garnetro.mizhi.view.club.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.club.ClubNoticeContract;
import com.garnetro.mizhi.presenter.club.impl.ClubNoticePresenter;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.BaseResponse;
import com.garnetro.mizhi.model.javabean.ClubNoticeBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.club.adapter.ClubNoticeAdapter;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.dialog.LoadingDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ClubNoticeActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener,ClubNoticeContract.ClubNoticeContractView,ClubNoticeAdapter.OnNoticeControlListener {

    @BindView(R.id.srf_my_fans)
    MySwipeRefreshLayout mySwipeRefreshLayout;
    @BindView(R.id.club_notice_recyclerview) RecyclerView recyclerView;

    private ClubNoticeAdapter noticeAdapter;
    private EndlessScrollListener loadMoreListener;
    private ClubNoticePresenter presenter;

    /**
     * Position of the row whose approve control was pressed last; onJoinResult marks that row, so
     * only the latest click is tracked.
     */
    int clickedPosition=0;
    private List<ClubNoticeBean.ContentBean.ListBean> noticeList=null;
    /**
     * Replaced in initData by the "groupId" extra and sent with every load.
     */
    private String groupId ="0";
    /**
     * Page number kept as a string; it holds the next page to fetch rather than the last one
     * shown.
     */
    private String currentPage="1";
    private boolean hasMore=true;
    private LoadingDialog loadingDialog;
    @Override
    protected void initData() {
        presenter=new ClubNoticePresenter(this);
        initViews();
        setTitleText(R.string.club_notice);
        groupId =getIntent().getStringExtra("groupId");
        presenter.loadNotices(groupId,currentPage);
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_club_notice);
    }

    private void initViews(){
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(this, 0,R.drawable.club_recyclerview_line,false);
        recyclerView.addItemDecoration(divider);
        mySwipeRefreshLayout.setOnRefreshListener(this);
        loadMoreListener=new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // hasMore becomes false after the last page, so further scrolling sends nothing
                // until a refresh brings a new response.
                if(!hasMore) return;
                if(!loadMoreListener.isLoading()){
                    presenter.loadNotices(groupId, currentPage);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    public void onRefresh() {
        mySwipeRefreshLayout.setRefreshing(true);
        // Page "1" makes showNotices tell the adapter to replace its rows; the accumulated
        // noticeList is emptied to match.
        currentPage="1";
        if(noticeList!=null){
            noticeList.clear();
        }
        presenter.loadNotices(groupId,currentPage);
    }

    @Override
    public void showNotices(ClubNoticeBean bean) {
        // Expects a non-null bean with content and a list; the spinner, the load-more flag and the
        // loading dialog are cleared first.
        mySwipeRefreshLayout.setRefreshing(false);
        loadMoreListener.finishLoading();
        dismissLoadingDialog();

        if(noticeList==null){
            noticeList=new ArrayList<>();
        }
        noticeList.addAll(bean.getContent().getList());
        // The adapter is created on the first response and reused after that.
        if(noticeAdapter==null){
            noticeAdapter=new ClubNoticeAdapter(this);
            noticeAdapter.setListener(this);
            recyclerView.setAdapter(noticeAdapter);
        }
        // The replace flag is read before updatePaging advances currentPage; this order is what
        // makes the first page replace the rows and later pages append.
        noticeAdapter.setNotices(bean.getContent().getList(),"1".equals(currentPage));
        noticeAdapter.notifyDataSetChanged();
        updatePaging(bean);
    }

    /**
     * Example: a response with page "2" of "3" sets hasMore and stores currentPage "3"; page "3"
     * of "3" clears hasMore and leaves currentPage unchanged.
     */
    private void updatePaging(ClubNoticeBean bean) {
        int pageNum= PageUtils.toInt(bean.getContent().getPage());
        hasMore=pageNum< PageUtils.toInt(bean.getContent().getPage_total());
        if(hasMore){
            currentPage=""+(++pageNum);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created once and shown only when not already visible, so repeated calls do
        // not stack.
        if(loadingDialog==null){
            loadingDialog = new LoadingDialog(this);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void showLoginDialog() {
        new LoginDialog(this).show();
    }

    private void dismissLoadingDialog() {
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed, so no dialog outlives its window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onControlClick(ClubNoticeBean.ContentBean.ListBean bean,int position) {
        if(presenter!=null){
            // Approval is sent as action "1" with an empty reason, using the row's notice id,
            // applicant uid and group id.
            presenter.handleApply(bean.getId(),bean.getUid(),bean.getGroup_id(),"1","");
            clickedPosition=position;
        }
    }

    @Override
    public void onJoinResult(BaseResponse response) {
        dismissLoadingDialog();
        // Only flag "001" counts as success; any other flag just closes the loading dialog and
        // leaves the row unchanged.
        if("001".equals(response.getFlag())){
            ToastUtil.show(response.getContent());
            if(noticeAdapter!=null){
                noticeAdapter.markPassed(clickedPosition);
                // The "join" payload allows a partial rebind of just that row.
                noticeAdapter.notifyItemChanged(clickedPosition,"join");
            }
        }
    }
}
