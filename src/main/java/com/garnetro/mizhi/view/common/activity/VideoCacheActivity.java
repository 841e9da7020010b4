/*
 * Shows the video cache records from VideoCacheDataBase in a pull-to-refresh list. initScreen
 * routes the adapter's tap and long-press callbacks back to this activity and starts the first
 * query, and each refresh runs the query again. queryAllData receives the rows and swaps them in
 * on the UI thread. cacheList holds the rows the adapter shows, so tap and delete positions index
 * into it. A confirmed delete removes the record from the database and the row from the list.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.db.VideoCacheDataBase;
import com.garnetro.mizhi.model.javabean.VideoCacheBean;
import com.garnetro.mizhi.view.common.adapter.VideoCacheAdapter;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存列表：DownloadService 记下的作品，点击播放，长按删除
 */
public class VideoCacheActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        PositionCallback, IndexCallback, VideoCacheDataBase.VideoCacheCallback {
    @BindView(R.id.pb_my_works)
    ProgressBar mProgressBar;
    @BindView(R.id.rcv_mine_my_works)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_my_works)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;

    private VideoCacheDataBase cacheDataBase;
    private VideoCacheAdapter adapter;
    /**
     * Starts empty, so a tap that arrives before the first query answers fails the bounds checks
     * instead of throwing.
     */
    private List<VideoCacheBean> cacheList = new ArrayList<>();

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_my_works);
    }

    @Override
    protected void initScreen() {
        pageName = "video_cache";
        setTitleCenterText(R.string.video_cache_title);
        mNoContentTextView.setText(R.string.video_cache_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoCacheAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        cacheDataBase = new VideoCacheDataBase();
        // The progress bar stays visible until this first answer reaches queryAllData.
        cacheDataBase.queryAllData(this);
    }

    @Override
    public void onRefresh() {
        // Turned off again in queryAllData once the new rows are shown.
        mSwipeRefreshLayout.setRefreshing(true);
        cacheDataBase.queryAllData(this);
    }

    /**
     * Called on the database's pool thread, so the list is handed to the views on the UI thread.
     */
    @Override
    public void queryAllData(final List<VideoCacheBean> list) {
        // The copy is taken on the calling thread, so the UI reads its own list and not the one
        // the database handed over.
        final List<VideoCacheBean> rows = new ArrayList<>(list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cacheList = rows;
                adapter.setItems(cacheList);
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                // An empty result shows the no-content panel: 0 rows gives VISIBLE, and 3 rows
                // gives GONE.
                mNoContentRelativeLayout.setVisibility(cacheList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onPositionSelected(int position) {
        // Positions outside the current list are ignored, e.g. a tap reported at position 3 after
        // the list shrank to 3 rows.
        if (position >= 0 && position < cacheList.size()) {
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("opus_id", cacheList.get(position).getVideoid());
            startActivity(intent);
        }
    }

    @Override
    public void onIndexChanged(final int position) {
        // The dialog listener below captures position, so it is checked here and again when the
        // user confirms.
        if (position < 0 || position >= cacheList.size()) {
            return;
        }
        CleanCacheDialog dialog = new CleanCacheDialog(this);
        dialog.setContent(getStringById(R.string.video_cache_delete_title), getStringById(R.string.video_cache_delete_desc), new CleanCacheDialog.CleanCacheListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // A refresh may have replaced cacheList with a shorter list while the dialog was
                // open; the lower bound was already checked above.
                if (position < cacheList.size()) {
                    // The record's id is read before the row is removed, because removing a row
                    // shifts every later row down one place.
                    cacheDataBase.deleteOneData(cacheList.get(position).getVideoid());
                    cacheList.remove(position);
                    // Passing the same list back makes the adapter redraw without the removed row.
                    adapter.setItems(cacheList);
                    mNoContentRelativeLayout.setVisibility(cacheList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        dialog.show();
    }
}
