/*
 * Lists the locally stored watch history and lets the user open an entry, delete one, or clear
 * them all. historyList is the shared state: LookHistoryDataBase returns rows through queryData,
 * which appends them and passes the list to VideoInfoAdapter. Each delete path removes the entry
 * from the database, historyList and the adapter together. initScreen must create the adapter
 * before initViews attaches it, and must register the callback view before query runs. A tap opens
 * a material or work screen, chosen by the row's type.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.db.LookHistoryDataBase;
import com.garnetro.mizhi.model.javabean.LookHistoryVideoBean;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.adapter.VideoInfoAdapter;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

//历史观看
public class LookHistoryActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, LookHistoryDataBase.LookHistoryIView, PositionCallback, IndexCallback {

    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.lv_look_history)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_my_lookhistory)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_look_history)
    ProgressBar mProgressBar;


    private VideoInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LookHistoryDataBase historyDataBase;
    /**
     * Mirrors the adapter's rows; positions from the adapter callbacks index into it.
     */
    private List<LookHistoryVideoBean> historyList = new ArrayList<>();
    private CleanCacheDialog confirmDialog;
    /**
     * Set by onIndexChanged and read later by its confirm listener; each call replaces the value.
     */
    private int deletePosition;

    private void initViews() {
        mNoContentTextView.setText(R.string.no_history);
        setTitleCenterText(R.string.look_history);
        setTitleRightState(2);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // adapter must already exist here, which is why initScreen creates it before calling
        // initViews.
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initScreen() {
        adapter = new VideoInfoAdapter(this);
        confirmDialog = new CleanCacheDialog(this);
        historyDataBase = new LookHistoryDataBase();
        // Registered before query so the results have a view to return to; the list is cleared
        // first because queryData appends.
        historyDataBase.setCallBackView(this);
        historyList.clear();
        initViews();
        historyDataBase.query();
        initListeners();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_lookhistory);
    }

    //数据监听
    private void initListeners() {
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);//长按监听
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onCleanClick() {
        super.onCleanClick();
        showClearDialog();
    }

    //清除历史记录弹框
    private void showClearDialog() {
        // With an empty list only a toast appears; the dialog opens only when there is something
        // to clear.
        if (historyList.size() > 0) {
            confirmDialog.setContent(getString(R.string.prompt), getString(R.string.ensure_clean_history), new CleanCacheDialog.CleanCacheListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    // Database, in-memory list and adapter are emptied together, so none of them
                    // keeps rows the others lack.
                    historyDataBase.deleteAllData();
                    historyList.clear();
                    adapter.setData(historyList);
                    // The size is 0 after the clear, so the empty-state layout is shown here every
                    // time.
                    if (historyList.size() == 0) {
                        mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            confirmDialog.show();
        } else
            showToastById(R.string.no_history_data);
    }

    @Override
    public void onPositionSelected(int position) {
        // The row's type tells what was watched: "1" a material, opened on the material's screen,
        // else a work, opened on the work's.
        if (historyList.size() > position && position >= 0) {
            // A position outside 0..size-1 opens nothing.
            LookHistoryVideoBean watched = historyList.get(position);
            boolean material = "1".equals(watched.type);
            Intent intent = new Intent(this, material ? MaterialDetailsActivity.class : VideoDetailActivity.class);
            // The extra key depends on the screen, "mid" for a material and "opus_id" for a work;
            // both carry videoid.
            intent.putExtra(material ? "mid" : "opus_id", watched.videoid);
            startActivity(intent);
        }
    }

    /**
     * Stops the spinner at once, then clears the list and queries again; the new rows come back
     * through queryData.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        historyList.clear();
        historyDataBase.query();
        adapter.setData(historyList);
    }

    @Override
    public void onIndexChanged(int position) {
        deletePosition = position;
        if (historyList.size() > position && position >= 0) {
            confirmDialog.setContent(getString(R.string.prompt), getString(R.string.ensure_delete_history), new CleanCacheDialog.CleanCacheListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    // Deletes by videoid in the database, then by position in the list and the
                    // adapter, so the three stay in step.
                    historyDataBase.deleteOneData(historyList.get(deletePosition).videoid);
                    historyList.remove(deletePosition);
                    adapter.removeItem(deletePosition);
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Appends rather than replaces, which is why every caller clears historyList before querying;
     * if the combined list is empty, the empty-state layout is shown.
     */
    @Override
    public void queryData(List<LookHistoryVideoBean> list) {
        L.error("TAG","---------历史观看数量---------"+list.size());
        historyList.addAll(list);
        if (historyList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        }
        adapter.setData(historyList);
    }

}
